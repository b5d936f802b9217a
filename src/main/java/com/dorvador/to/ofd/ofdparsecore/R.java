package com.dorvador.to.ofd.ofdparsecore;

// Style and string resource identifiers, mirrored from the viewer module.
public final class R {

    public static final class string {

        public static int abc_action_bar_home_description = com.dorvador.to.ofd.ofdviewer.R.string.abc_action_bar_home_description;

        public static int abc_action_bar_home_description_format = com.dorvador.to.ofd.ofdviewer.R.string.abc_action_bar_home_description_format;

        public static int abc_action_bar_home_subtitle_description_format = com.dorvador.to.ofd.ofdviewer.R.string.abc_action_bar_home_subtitle_description_format;

        public static int abc_action_bar_up_description = com.dorvador.to.ofd.ofdviewer.R.string.abc_action_bar_up_description;

        public static int abc_action_menu_overflow_description = com.dorvador.to.ofd.ofdviewer.R.string.abc_action_menu_overflow_description;

        public static int abc_action_mode_done = com.dorvador.to.ofd.ofdviewer.R.string.abc_action_mode_done;

        public static int abc_activity_chooser_view_see_all = com.dorvador.to.ofd.ofdviewer.R.string.abc_activity_chooser_view_see_all;

        public static int abc_activitychooserview_choose_application = com.dorvador.to.ofd.ofdviewer.R.string.abc_activitychooserview_choose_application;

        public static int abc_capital_off = com.dorvador.to.ofd.ofdviewer.R.string.abc_capital_off;

        public static int abc_capital_on = com.dorvador.to.ofd.ofdviewer.R.string.abc_capital_on;

        public static int abc_font_family_body_1_material = com.dorvador.to.ofd.ofdviewer.R.string.abc_font_family_body_1_material;

        public static int abc_font_family_body_2_material = com.dorvador.to.ofd.ofdviewer.R.string.abc_font_family_body_2_material;

        public static int abc_font_family_button_material = com.dorvador.to.ofd.ofdviewer.R.string.abc_font_family_button_material;

        public static int abc_font_family_caption_material = com.dorvador.to.ofd.ofdviewer.R.string.abc_font_family_caption_material;

        public static int abc_font_family_display_1_material = com.dorvador.to.ofd.ofdviewer.R.string.abc_font_family_display_1_material;

        public static int abc_font_family_display_2_material = com.dorvador.to.ofd.ofdviewer.R.string.abc_font_family_display_2_material;

        public static int abc_font_family_display_3_material = com.dorvador.to.ofd.ofdviewer.R.string.abc_font_family_display_3_material;

        public static int abc_font_family_display_4_material = com.dorvador.to.ofd.ofdviewer.R.string.abc_font_family_display_4_material;

        public static int abc_font_family_headline_material = com.dorvador.to.ofd.ofdviewer.R.string.abc_font_family_headline_material;

        public static int abc_font_family_menu_material = com.dorvador.to.ofd.ofdviewer.R.string.abc_font_family_menu_material;

        public static int abc_font_family_subhead_material = com.dorvador.to.ofd.ofdviewer.R.string.abc_font_family_subhead_material;

        public static int abc_font_family_title_material = com.dorvador.to.ofd.ofdviewer.R.string.abc_font_family_title_material;

        public static int abc_search_hint = com.dorvador.to.ofd.ofdviewer.R.string.abc_search_hint;

        public static int abc_searchview_description_clear = com.dorvador.to.ofd.ofdviewer.R.string.abc_searchview_description_clear;

        public static int abc_searchview_description_query = com.dorvador.to.ofd.ofdviewer.R.string.abc_searchview_description_query;

        public static int abc_searchview_description_search = com.dorvador.to.ofd.ofdviewer.R.string.abc_searchview_description_search;

        public static int abc_searchview_description_submit = com.dorvador.to.ofd.ofdviewer.R.string.abc_searchview_description_submit;

        public static int abc_searchview_description_voice = com.dorvador.to.ofd.ofdviewer.R.string.abc_searchview_description_voice;

        public static int abc_shareactionprovider_share_with = com.dorvador.to.ofd.ofdviewer.R.string.abc_shareactionprovider_share_with;

        public static int abc_shareactionprovider_share_with_application = com.dorvador.to.ofd.ofdviewer.R.string.abc_shareactionprovider_share_with_application;

        public static int abc_toolbar_collapse_description = com.dorvador.to.ofd.ofdviewer.R.string.abc_toolbar_collapse_description;

        public static int app_name = com.dorvador.to.ofd.ofdviewer.R.string.app_name;

        public static int search_menu_title = com.dorvador.to.ofd.ofdviewer.R.string.search_menu_title;

        public static int status_bar_notification_info_overflow = com.dorvador.to.ofd.ofdviewer.R.string.status_bar_notification_info_overflow;
    }

    public static final class style {

        public static int Theme_AppCompat_DayNight_NoActionBar = com.dorvador.to.ofd.ofdviewer.R.style.Theme_AppCompat_DayNight_NoActionBar;

        public static int Theme_AppCompat_Dialog = com.dorvador.to.ofd.ofdviewer.R.style.Theme_AppCompat_Dialog;

        public static int Theme_AppCompat_Dialog_Alert = com.dorvador.to.ofd.ofdviewer.R.style.Theme_AppCompat_Dialog_Alert;

        public static int Theme_AppCompat_Dialog_MinWidth = com.dorvador.to.ofd.ofdviewer.R.style.Theme_AppCompat_Dialog_MinWidth;

        public static int Theme_AppCompat_DialogWhenLarge = com.dorvador.to.ofd.ofdviewer.R.style.Theme_AppCompat_DialogWhenLarge;

        public static int Theme_AppCompat_Light = com.dorvador.to.ofd.ofdviewer.R.style.Theme_AppCompat_Light;

        public static int Theme_AppCompat_Light_DarkActionBar = com.dorvador.to.ofd.ofdviewer.R.style.Theme_AppCompat_Light_DarkActionBar;

        public static int Theme_AppCompat_Light_Dialog = com.dorvador.to.ofd.ofdviewer.R.style.Theme_AppCompat_Light_Dialog;

        public static int Theme_AppCompat_Light_Dialog_Alert = com.dorvador.to.ofd.ofdviewer.R.style.Theme_AppCompat_Light_Dialog_Alert;

        public static int Theme_AppCompat_Light_Dialog_MinWidth = com.dorvador.to.ofd.ofdviewer.R.style.Theme_AppCompat_Light_Dialog_MinWidth;

        public static int Theme_AppCompat_Light_DialogWhenLarge = com.dorvador.to.ofd.ofdviewer.R.style.Theme_AppCompat_Light_DialogWhenLarge;

        public static int Theme_AppCompat_Light_NoActionBar = com.dorvador.to.ofd.ofdviewer.R.style.Theme_AppCompat_Light_NoActionBar;

        public static int Theme_AppCompat_NoActionBar = com.dorvador.to.ofd.ofdviewer.R.style.Theme_AppCompat_NoActionBar;

        public static int ThemeOverlay_AppCompat = com.dorvador.to.ofd.ofdviewer.R.style.ThemeOverlay_AppCompat;

        public static int ThemeOverlay_AppCompat_ActionBar = com.dorvador.to.ofd.ofdviewer.R.style.ThemeOverlay_AppCompat_ActionBar;

        public static int ThemeOverlay_AppCompat_Dark = com.dorvador.to.ofd.ofdviewer.R.style.ThemeOverlay_AppCompat_Dark;

        public static int ThemeOverlay_AppCompat_Dark_ActionBar = com.dorvador.to.ofd.ofdviewer.R.style.ThemeOverlay_AppCompat_Dark_ActionBar;

        public static int ThemeOverlay_AppCompat_Dialog = com.dorvador.to.ofd.ofdviewer.R.style.ThemeOverlay_AppCompat_Dialog;

        public static int ThemeOverlay_AppCompat_Dialog_Alert = com.dorvador.to.ofd.ofdviewer.R.style.ThemeOverlay_AppCompat_Dialog_Alert;

        public static int ThemeOverlay_AppCompat_Light = com.dorvador.to.ofd.ofdviewer.R.style.ThemeOverlay_AppCompat_Light;

        public static int Widget_AppCompat_ActionBar = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ActionBar;

        public static int Widget_AppCompat_ActionBar_Solid = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ActionBar_Solid;

        public static int Widget_AppCompat_ActionBar_TabBar = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ActionBar_TabBar;

        public static int Widget_AppCompat_ActionBar_TabText = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ActionBar_TabText;

        public static int Widget_AppCompat_ActionBar_TabView = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ActionBar_TabView;

        public static int Widget_AppCompat_ActionButton = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ActionButton;

        public static int Widget_AppCompat_ActionButton_CloseMode = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ActionButton_CloseMode;

        public static int Widget_AppCompat_ActionButton_Overflow = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ActionButton_Overflow;

        public static int Widget_AppCompat_ActionMode = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ActionMode;

        public static int Widget_AppCompat_ActivityChooserView = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ActivityChooserView;

        public static int Widget_AppCompat_AutoCompleteTextView = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_AutoCompleteTextView;

        public static int Widget_AppCompat_Button = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Button;

        public static int Widget_AppCompat_Button_Borderless = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Button_Borderless;

        public static int Widget_AppCompat_Button_Borderless_Colored = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Button_Borderless_Colored;

        public static int Widget_AppCompat_Button_ButtonBar_AlertDialog = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Button_ButtonBar_AlertDialog;

        public static int Widget_AppCompat_Button_Colored = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Button_Colored;

        public static int Widget_AppCompat_Button_Small = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Button_Small;

        public static int Widget_AppCompat_ButtonBar = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ButtonBar;

        public static int Widget_AppCompat_ButtonBar_AlertDialog = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ButtonBar_AlertDialog;

        public static int Widget_AppCompat_CompoundButton_CheckBox = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_CompoundButton_CheckBox;

        public static int Widget_AppCompat_CompoundButton_RadioButton = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_CompoundButton_RadioButton;

        public static int Widget_AppCompat_CompoundButton_Switch = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_CompoundButton_Switch;

        public static int Widget_AppCompat_DrawerArrowToggle = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_DrawerArrowToggle;

        public static int Widget_AppCompat_DropDownItem_Spinner = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_DropDownItem_Spinner;

        public static int Widget_AppCompat_EditText = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_EditText;

        public static int Widget_AppCompat_ImageButton = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ImageButton;

        public static int Widget_AppCompat_Light_ActionBar = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_ActionBar;

        public static int Widget_AppCompat_Light_ActionBar_Solid = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_ActionBar_Solid;

        public static int Widget_AppCompat_Light_ActionBar_Solid_Inverse = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_ActionBar_Solid_Inverse;

        public static int Widget_AppCompat_Light_ActionBar_TabBar = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_ActionBar_TabBar;

        public static int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_ActionBar_TabBar_Inverse;

        public static int Widget_AppCompat_Light_ActionBar_TabText = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_ActionBar_TabText;

        public static int Widget_AppCompat_Light_ActionBar_TabText_Inverse = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_ActionBar_TabText_Inverse;

        public static int Widget_AppCompat_Light_ActionBar_TabView = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_ActionBar_TabView;

        public static int Widget_AppCompat_Light_ActionBar_TabView_Inverse = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_ActionBar_TabView_Inverse;

        public static int Widget_AppCompat_Light_ActionButton = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_ActionButton;

        public static int Widget_AppCompat_Light_ActionButton_CloseMode = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_ActionButton_CloseMode;

        public static int Widget_AppCompat_Light_ActionButton_Overflow = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_ActionButton_Overflow;

        public static int Widget_AppCompat_Light_ActionMode_Inverse = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_ActionMode_Inverse;

        public static int Widget_AppCompat_Light_ActivityChooserView = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_ActivityChooserView;

        public static int Widget_AppCompat_Light_AutoCompleteTextView = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_AutoCompleteTextView;

        public static int Widget_AppCompat_Light_DropDownItem_Spinner = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_DropDownItem_Spinner;

        public static int Widget_AppCompat_Light_ListPopupWindow = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_ListPopupWindow;

        public static int Widget_AppCompat_Light_ListView_DropDown = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_ListView_DropDown;

        public static int Widget_AppCompat_Light_PopupMenu = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_PopupMenu;

        public static int Widget_AppCompat_Light_PopupMenu_Overflow = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_PopupMenu_Overflow;

        public static int Widget_AppCompat_Light_SearchView = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_SearchView;

        public static int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_Spinner_DropDown_ActionBar;

        public static int Widget_AppCompat_ListMenuView = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ListMenuView;

        public static int Widget_AppCompat_ListPopupWindow = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ListPopupWindow;

        public static int Widget_AppCompat_ListView = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ListView;

        public static int Widget_AppCompat_ListView_DropDown = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ListView_DropDown;

        public static int Widget_AppCompat_ListView_Menu = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ListView_Menu;

        public static int Widget_AppCompat_NotificationActionContainer = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_NotificationActionContainer;

        public static int Widget_AppCompat_NotificationActionText = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_NotificationActionText;

        public static int Widget_AppCompat_PopupMenu = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_PopupMenu;

        public static int Widget_AppCompat_PopupMenu_Overflow = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_PopupMenu_Overflow;

        public static int Widget_AppCompat_PopupWindow = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_PopupWindow;

        public static int Widget_AppCompat_ProgressBar = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ProgressBar;

        public static int Widget_AppCompat_ProgressBar_Horizontal = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ProgressBar_Horizontal;

        public static int Widget_AppCompat_RatingBar = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_RatingBar;

        public static int Widget_AppCompat_RatingBar_Indicator = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_RatingBar_Indicator;

        public static int Widget_AppCompat_RatingBar_Small = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_RatingBar_Small;

        public static int Widget_AppCompat_SearchView = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_SearchView;

        public static int Widget_AppCompat_SearchView_ActionBar = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_SearchView_ActionBar;

        public static int Widget_AppCompat_SeekBar = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_SeekBar;

        public static int Widget_AppCompat_SeekBar_Discrete = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_SeekBar_Discrete;

        public static int Widget_AppCompat_Spinner = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Spinner;

        public static int Widget_AppCompat_Spinner_DropDown = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Spinner_DropDown;

        public static int Widget_AppCompat_Spinner_DropDown_ActionBar = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Spinner_DropDown_ActionBar;

        public static int Widget_AppCompat_Spinner_Underlined = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Spinner_Underlined;

        public static int Widget_AppCompat_TextView_SpinnerItem = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_TextView_SpinnerItem;

        public static int Widget_AppCompat_Toolbar = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Toolbar;

        public static int Widget_AppCompat_Toolbar_Button_Navigation = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Toolbar_Button_Navigation;
    }
}
