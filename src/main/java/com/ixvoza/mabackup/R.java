package com.ixvoza.mabackup;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int myhint=0x7f040004;
        public static final int redBackground=0x7f040000;
        public static final int redBackgroundrollover=0x7f040001;
        public static final int texthint=0x7f040003;
        public static final int textlogin=0x7f040002;
        public static final int white=0x7f040005;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int addressactive=0x7f020000;
        public static final int addressheader=0x7f020001;
        public static final int arrow_left=0x7f020002;
        public static final int arrow_rights=0x7f020003;
        public static final int btn_check_holo_light=0x7f020004;
        public static final int btn_check_off_disabled_focused_holo_light=0x7f020005;
        public static final int btn_check_off_disabled_holo_light=0x7f020006;
        public static final int btn_check_off_focused_holo_light=0x7f020007;
        public static final int btn_check_off_holo_light=0x7f020008;
        public static final int btn_check_off_pressed_holo_light=0x7f020009;
        public static final int btn_check_on_disabled_focused_holo_light=0x7f02000a;
        public static final int btn_check_on_disabled_holo_light=0x7f02000b;
        public static final int btn_check_on_focused_holo_light=0x7f02000c;
        public static final int btn_check_on_holo_light=0x7f02000d;
        public static final int btn_check_on_pressed_holo_light=0x7f02000e;
        public static final int dash_board_icon=0x7f02000f;
        public static final int drmandhana_three=0x7f020010;
        public static final int ic_launcher=0x7f020011;
        public static final int logo=0x7f020012;
        public static final int mesaagegreen=0x7f020013;
        public static final int message=0x7f020014;
        public static final int messagewhite=0x7f020015;
        public static final int paswordimage=0x7f020016;
        public static final int person=0x7f020017;
        public static final int personimage=0x7f020018;
        public static final int round_button=0x7f020019;
        public static final int rounded_edittext=0x7f02001a;
        public static final int rounded_edittext_on_clcik=0x7f02001b;
        public static final int rounded_layout=0x7f02001c;
        public static final int search_icon=0x7f02001d;
        public static final int setting_icon_header=0x7f02001e;
        public static final int setting_iconactive=0x7f02001f;
        public static final int smsactive=0x7f020020;
        public static final int smsheader=0x7f020021;
        public static final int source=0x7f020022;
        public static final int source_one=0x7f020023;
        public static final int splash_screen=0x7f020024;
        public static final int submitbutton=0x7f020025;
        public static final int tranparentxmlfile=0x7f020026;
        public static final int transtwenty=0x7f020027;
        public static final int upperbar=0x7f020028;
        public static final int uppergreenbar=0x7f020029;
        public static final int userimage=0x7f02002a;
    }
    public static final class id {
        public static final int Enterpasswordfordismiss=0x7f090018;
        public static final int action_settings=0x7f090034;
        public static final int backonscreeen=0x7f090032;
        public static final int buttonfor_decrypt=0x7f090014;
        public static final int buttonfor_encrypt=0x7f090013;
        public static final int buttonforselectcontacts=0x7f090011;
        public static final int chebox_selectall=0x7f09000b;
        public static final int checkBox1=0x7f090021;
        public static final int checkboxfordatabase=0x7f090016;
        public static final int checkboxforview=0x7f09001e;
        public static final int code=0x7f090022;
        public static final int codeET=0x7f09001a;
        public static final int edit_text_new_password=0x7f090030;
        public static final int edit_text_old_password=0x7f09002e;
        public static final int enterpassword_buttion=0x7f090019;
        public static final int findSelected=0x7f090000;
        public static final int forgot_pwd=0x7f090027;
        public static final int forphone=0x7f090006;
        public static final int forsettingtext=0x7f090033;
        public static final int forsms=0x7f090005;
        public static final int heading=0x7f090003;
        public static final int home=0x7f090009;
        public static final int imageView1=0x7f090017;
        public static final int imageView2=0x7f09000e;
        public static final int imageforbackonselectuserscreen=0x7f090029;
        public static final int inputSearch=0x7f09000d;
        public static final int linearLayout1=0x7f09001b;
        public static final int linearlayoutcontaincallsmsbuttion=0x7f090004;
        public static final int linearlayoutforselctcontact=0x7f090010;
        public static final int linearlayoutforsettingview=0x7f09002c;
        public static final int linearlayoutforsms_encrypt_decrypt=0x7f090012;
        public static final int listView1=0x7f090001;
        public static final int listviewcontactpicker=0x7f09000f;
        public static final int listviewfor_messages_selected_user=0x7f09002a;
        public static final int listviewfor_selected_user=0x7f09002b;
        public static final int myrowdata=0x7f090015;
        public static final int new_password=0x7f09002f;
        public static final int old_password=0x7f09002d;
        public static final int passwordET=0x7f090025;
        public static final int passwordimg=0x7f090026;
        public static final int relativeLayout1=0x7f09000a;
        public static final int relativelayoutfortermcondition=0x7f09001d;
        public static final int relayotut=0x7f09000c;
        public static final int settingbutton=0x7f090007;
        public static final int submit_btn=0x7f09001c;
        public static final int submit_btn_inlogin=0x7f090028;
        public static final int submit_btn_on_call_button=0x7f090008;
        public static final int submit_btn_save_password=0x7f090031;
        public static final int termscondtion=0x7f090020;
        public static final int textView3=0x7f09001f;
        public static final int toprowww=0x7f090002;
        public static final int useridET=0x7f090023;
        public static final int userid_img=0x7f090024;
    }
    public static final class layout {
        public static final int activity_second_sampledemo=0x7f030000;
        public static final int activity_splash_screen=0x7f030001;
        public static final int callsmsblock=0x7f030002;
        public static final int contactviewactivity=0x7f030003;
        public static final int contactviewerforsms=0x7f030004;
        public static final int customrowforcontact=0x7f030005;
        public static final int customrowforcontact_in_decryptview=0x7f030006;
        public static final int dilogopernerphonesms=0x7f030007;
        public static final int entercodeactivity=0x7f030008;
        public static final int forgotpassword=0x7f030009;
        public static final int formesssagepreivew=0x7f03000a;
        public static final int list_item=0x7f03000b;
        public static final int loginwindow=0x7f03000c;
        public static final int messageprievew=0x7f03000d;
        public static final int select_user=0x7f03000e;
        public static final int settingpage=0x7f03000f;
        public static final int tremsandcondtion=0x7f030010;
    }
    public static final class menu {
        public static final int splash_screen=0x7f080000;
    }
    public static final class string {
        public static final int action_settings=0x7f060001;
        public static final int app_name=0x7f060000;
        public static final int emailid=0x7f060004;
        public static final int hello_world=0x7f060002;
        public static final int password=0x7f060005;
        public static final int sign_in=0x7f060003;
        public static final int titleonmain=0x7f060006;
        public static final int user_code=0x7f060007;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int DialogTheme=0x7f070002;
        public static final int Theme_Transparent=0x7f070003;
    }
}
