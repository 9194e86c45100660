/*
 * Keeps a process-wide static stack of visited screens for back navigation. addToBackStack records
 * a fragment type together with its screen, getParentScreen reads the top entry, and
 * getParentFragment removes that entry and builds a new fragment of its type. Callers that need
 * the screen must read it before popping. The host activity finishes itself when the stack is
 * empty.
 */
package com.lanvefen.moscowzoo.Utils;

import android.support.v4.app.Fragment;

import com.lanvefen.moscowzoo.Fragments.Fragment_150;
import com.lanvefen.moscowzoo.Fragments.Fragment_Contact;
import com.lanvefen.moscowzoo.Fragments.Fragment_Home;
import com.lanvefen.moscowzoo.Fragments.Fragment_Map;
import com.lanvefen.moscowzoo.Fragments.Fragment_Markers;
import com.lanvefen.moscowzoo.Fragments.Fragment_News;

import java.util.Stack;

public class FragmentNavigation {
    private static final String TAG = "FragmentNavigation";
    static Stack<FragmentInfoNavigation> backStack = new Stack<>();
    public static boolean backPressed = false;

    public static void clearBackStack() {
        backStack.clear();
    }

    public static void addToBackStack(FRAGMENT_TYPE fragment, AppData.APP_SCREEN appScreen) {

        FragmentInfoNavigation info = null;
        // Consecutive entries of the same type collapse, so pushing HOME, MAP, MAP leaves [HOME,
        // MAP]. Only the type is compared, so the newer screen value is dropped.
        if (backStack.isEmpty() || backStack.peek().parentFragmentType != fragment) {
            // Once the stack holds 301 entries, the next push clears it first, leaving just the
            // new entry.
            if (backStack.size() > 300) {
                clearBackStack();
            }

            info = new FragmentInfoNavigation();
            info.parentFragmentType = fragment;
            info.appScreen = appScreen;
            backStack.push(info);
        }
        printStack();
    }

    public static Fragment getParentFragment() {

        if (!backStack.isEmpty()) {
            // Pops before building, so each call consumes one entry; for example, [HOME, MAP]
            // returns a new Fragment_Map and leaves [HOME]. An empty stack returns null.
            FragmentInfoNavigation parentFragmentInfo = backStack.pop();
            printStack();
            switch (parentFragmentInfo.parentFragmentType) {
                case FR_HOME:
                    return new Fragment_Home();
                case FR_MAP:
                    return new Fragment_Map();
                case FR_NEWS:
                    return new Fragment_News();
                case FR_INFO_150:
                    return new Fragment_150();
                case FR_CONTACT:
                    return new Fragment_Contact();
                case FR_MARKERS:
                    return new Fragment_Markers();
            }
        }
        return null;
    }

    public static AppData.APP_SCREEN getParentScreen() {
        // Peeks without removing, so it names the entry that the next getParentFragment call will
        // pop.
        if (backStack.isEmpty()) {
            return null;
        } else {
            FragmentInfoNavigation parentFragmentInfo = backStack.peek();
            return parentFragmentInfo.appScreen;
        }
    }

    public static boolean isBackStackEmpty() {
        return backStack.isEmpty();
    }

    private static void printStack() {
    }

    public enum FRAGMENT_TYPE {
        FR_INFO_150, FR_CONTACT, FR_HOME, FR_MAP, FR_MARKERS, FR_NEWS
    }
}
