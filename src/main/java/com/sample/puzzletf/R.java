package com.sample.puzzletf;

public final class R {
    public static final class anim {
        public static final int alpha_down = 0x7f040000;
        public static final int alpha_up = 0x7f040001;
        public static final int apper_out_left = 0x7f040002;
        public static final int apper_out_right = 0x7f040003;
        public static final int fade_in_left = 0x7f040004;
        public static final int fade_in_right = 0x7f040005;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int but_cencal = 0x7f020000;
        public static final int but_cencal_min = 0x7f020001;
        public static final int but_new_min = 0x7f020002;
        public static final int but_ok = 0x7f020003;
        public static final int but_ok_min = 0x7f020004;
        public static final int but_set = 0x7f020005;
        public static final int but_set_min = 0x7f020006;
        public static final int door_open = 0x7f020007;
        public static final int help = 0x7f020008;
        public static final int ic_launcher = 0x7f020009;
        public static final int link = 0x7f02000a;
        public static final int more_game = 0x7f02000b;
        public static final int off = 0x7f02000c;
        public static final int p00 = 0x7f02000d;
        public static final int p01 = 0x7f02000e;
        public static final int p02 = 0x7f02000f;
        public static final int p03 = 0x7f020010;
        public static final int p04 = 0x7f020011;
        public static final int p05 = 0x7f020012;
        public static final int p06 = 0x7f020013;
        public static final int p07 = 0x7f020014;
        public static final int p08 = 0x7f020015;
        public static final int p09 = 0x7f020016;
        public static final int p10 = 0x7f020017;
        public static final int p11 = 0x7f020018;
        public static final int p12 = 0x7f020019;
        public static final int p13 = 0x7f02001a;
        public static final int p14 = 0x7f02001b;
        public static final int p15 = 0x7f02001c;
        public static final int p16 = 0x7f02001d;
        public static final int p17 = 0x7f02001e;
        public static final int p18 = 0x7f02001f;
        public static final int p19 = 0x7f020020;
        public static final int p20 = 0x7f020021;
        public static final int p21 = 0x7f020022;
        public static final int p22 = 0x7f020023;
        public static final int p23 = 0x7f020024;
        public static final int p24 = 0x7f020025;
        public static final int polaroidframe = 0x7f020026;
        public static final int puzzle = 0x7f020027;
        public static final int set = 0x7f020028;
        public static final int shop_items_catalog_image609 = 0x7f020029;
        public static final int speeker = 0x7f02002a;
        public static final int wood = 0x7f02002b;
    }
    public static final class id {
        public static final int IVDialog = 0x7f070000;
        public static final int backTexture1 = 0x7f070013;
        public static final int backTexture2 = 0x7f070005;
        public static final int butonExit = 0x7f070014;
        public static final int butonImageMore = 0x7f070019;
        public static final int butonOk = 0x7f070017;
        public static final int butonSet = 0x7f070015;
        public static final int butonSetOk = 0x7f07000a;
        public static final int checkHelp = 0x7f070010;
        public static final int dropListSet = 0x7f070003;
        public static final int gameView = 0x7f070002;
        public static final int imageViewer = 0x7f070008;
        public static final int layuotStart = 0x7f070012;
        public static final int linearLayout1 = 0x7f07000f;
        public static final int linearLayout2 = 0x7f070016;
        public static final int linearLayout3 = 0x7f070009;
        public static final int linearLayout4 = 0x7f07000c;
        public static final int linearLayout5 = 0x7f070018;
        public static final int relativeLayout1 = 0x7f070006;
        public static final int relativeLayout2 = 0x7f070007;
        public static final int relativeLayout5 = 0x7f070004;
        public static final int seekBar1 = 0x7f07000d;
        public static final int textLevel = 0x7f07000e;
        public static final int textView1 = 0x7f070001;
        public static final int textView2 = 0x7f07000b;
        public static final int textView3 = 0x7f070011;
        public static final int textView4 = 0x7f07001a;
    }
    public static final class layout {
        public static final int dialog = 0x7f030000;
        public static final int game = 0x7f030001;
        public static final int setings = 0x7f030002;
        public static final int start = 0x7f030003;
    }
    public static final class raw {
        public static final int aplause = 0x7f050000;
        public static final int click = 0x7f050001;
        public static final int click1 = 0x7f050002;
        public static final int click11 = 0x7f050003;
        public static final int stick = 0x7f050004;
        public static final int stick1 = 0x7f050005;
    }
    public static final class string {
        public static final int DialSave = 0x7f060002;
        public static final int app_name = 0x7f060001;
        public static final int cancel = 0x7f060005;
        public static final int comment = 0x7f06000e;
        public static final int continue_game = 0x7f060007;
        public static final int exit = 0x7f060008;
        public static final int gallery = 0x7f06000a;
        public static final int hello = 0x7f060000;
        public static final int hint = 0x7f06000b;
        public static final int later = 0x7f060010;
        public static final int level = 0x7f06000c;
        public static final int like = 0x7f06000f;
        public static final int new_game = 0x7f060006;
        public static final int no = 0x7f060004;
        public static final int not_available = 0x7f060012;
        public static final int our_games = 0x7f06000d;
        public static final int please_wait = 0x7f060009;
        public static final int yes = 0x7f060003;
        public static final int yes_comment = 0x7f060011;
    }
    public static final class styleable {
        public static final int[] BackTexture = { 0x010100d4 };
        public static final int BackTexture_android_background = 0;
        public static final int[] ButonImage = { 0x01010119 };
        public static final int ButonImage_android_src = 0;
    }
}
