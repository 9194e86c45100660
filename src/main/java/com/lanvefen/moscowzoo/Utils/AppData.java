/*
 * Holds app-wide constants (intent keys, contact details, web and social links, font file names)
 * and two mutable statics shared across screens: the AR loading flag and the current screen.
 */
package com.lanvefen.moscowzoo.Utils;

public class AppData {

    public static final String FRAG_TO_OPEN = "FRAG_TO_OPEN";
    public static final String PHONE_NUM = "+7 (000) 0000000";
    public static final String EMAIL = "";
    public static final String FRAGMENT_KEY = "FRAG_KEY";
    public static final String URL_WEB = "URL_WEB";
    public static final String URL_FB = "https://www.facebook.com/ExamplePage";
    public static final String URL_YOUTUBE = "https://www.youtube.com/user/ExampleChannel";
    public static final String URL_WEB_RU = "http://venue.example";
    public static final String URL_NEWS = "http://studio.example/app/news/";
    public static final String URL_150 = "http://studio.example/app/history/";
    public static final String URL_VK = "http://vk.com/example_page";
    public static final String URL_INSTA = "http://instagram.com/example_page";

    public static final String FONT_NORMAL = "MuseoCyrl_300.otf";
    public static final String FONT_BOLD = "MuseoCyrl_700.otf";
    /**
     * Read by QCARUnityView to decide on its loading overlay; QCARFragmentActivity sets it on
     * create and clears it on back, and a finished share clears it as well.
     */
    public static boolean showLoadingUnity = true;
    public static APP_SCREEN CURRENT_FRAGMENT;

    public enum APP_SCREEN {
        INFO_150, MAP, HOME, INFO_NEWS, CONTACT, MARKERS
    }
}
