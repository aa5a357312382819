/*
 * Holds fixed integer identifiers for player control, notification and icon resources as public
 * static final fields. All but two are compile-time constants, which the Java compiler copies into
 * every class that reads them. A changed value here therefore reaches those classes only once they
 * are recompiled.
 */
package tv.mta.flutter_playout;

public final class ResourceIds {
    /**
     * Values rise by one per field in listed order, from exo_controls_fastforward at 2130968595 to
     * exo_notification_stop at 2130968633.
     */
    public static final int exo_controls_fastforward = 2130968595;
    public static final int exo_controls_fullscreen_enter = 2130968596;
    public static final int exo_controls_fullscreen_exit = 2130968597;
    public static final int exo_controls_next = 2130968598;
    public static final int exo_controls_pause = 2130968599;
    public static final int exo_controls_play = 2130968600;
    public static final int exo_controls_previous = 2130968601;
    public static final int exo_controls_repeat_all = 2130968602;
    public static final int exo_controls_repeat_off = 2130968603;
    public static final int exo_controls_repeat_one = 2130968604;
    public static final int exo_controls_rewind = 2130968605;
    public static final int exo_controls_shuffle_off = 2130968606;
    public static final int exo_controls_shuffle_on = 2130968607;
    public static final int exo_controls_vr = 2130968608;
    public static final int exo_edit_mode_logo = 2130968609;
    public static final int exo_icon_circular_play = 2130968610;
    public static final int exo_icon_fastforward = 2130968611;
    public static final int exo_icon_fullscreen_enter = 2130968612;
    public static final int exo_icon_fullscreen_exit = 2130968613;
    public static final int exo_icon_next = 2130968614;
    public static final int exo_icon_pause = 2130968615;
    public static final int exo_icon_play = 2130968616;
    public static final int exo_icon_previous = 2130968617;
    public static final int exo_icon_repeat_all = 2130968618;
    public static final int exo_icon_repeat_off = 2130968619;
    public static final int exo_icon_repeat_one = 2130968620;
    public static final int exo_icon_rewind = 2130968621;
    public static final int exo_icon_shuffle_off = 2130968622;
    public static final int exo_icon_shuffle_on = 2130968623;
    public static final int exo_icon_stop = 2130968624;
    public static final int exo_icon_vr = 2130968625;
    public static final int exo_notification_fastforward = 2130968626;
    public static final int exo_notification_next = 2130968627;
    public static final int exo_notification_pause = 2130968628;
    public static final int exo_notification_play = 2130968629;
    public static final int exo_notification_previous = 2130968630;
    public static final int exo_notification_rewind = 2130968631;
    public static final int exo_notification_small_icon = 2130968632;
    public static final int exo_notification_stop = 2130968633;
    /**
     * These two are blank finals, so each must be assigned exactly once in the static initializer
     * below or compilation fails. Because they are not constant variables, readers fetch them at
     * runtime, and they cannot serve as switch case labels.
     */
    public static final int ic_pause;
    public static final int ic_play;
    /**
     * Numbering resumes here at 2130968641; of the skipped values, only 2130968638 and 2130968639
     * are used, by the two blank finals.
     */
    public static final int notification_action_background = 2130968641;
    public static final int notification_bg = 2130968642;
    public static final int notification_bg_low = 2130968643;
    public static final int notification_bg_low_normal = 2130968644;
    public static final int notification_bg_low_pressed = 2130968645;
    public static final int notification_bg_normal = 2130968646;
    public static final int notification_bg_normal_pressed = 2130968647;
    public static final int notification_icon_background = 2130968648;
    public static final int notification_template_icon_bg = 2130968649;
    public static final int notification_template_icon_low_bg = 2130968650;
    public static final int notification_tile_bg = 2130968651;
    public static final int notify_panel_notification_icon_bg = 2130968652;

    static {
        // Runs once when the class is initialized, before any read of ic_pause or ic_play can
        // complete.
        ic_pause = 2130968638;
        ic_play = 2130968639;
    }
}
