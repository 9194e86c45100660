/*
 * One back-stack entry: the fragment type to rebuild, plus its screen.
 */
package com.lanvefen.moscowzoo.Utils;

public class FragmentInfoNavigation {

    public FragmentNavigation.FRAGMENT_TYPE parentFragmentType;
    public AppData.APP_SCREEN appScreen;

}
