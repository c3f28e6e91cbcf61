package valnovio.FastPOS;

public final class R {
    public static final class drawable {
        public static final int action_background=0x7f020000;
        public static final int action_disabled=0x7f020001;
        public static final int action_focused=0x7f020002;
        public static final int action_focuseddisabled=0x7f020003;
        public static final int action_pressed=0x7f020004;
        public static final int button_background=0x7f020005;
        public static final int button_disabled=0x7f020006;
        public static final int button_focused=0x7f020007;
        public static final int button_focuseddisabled=0x7f020008;
        public static final int button_pressed=0x7f020009;
        public static final int buttonaccent_background=0x7f02000a;
        public static final int buttonaccent_disabled=0x7f02000b;
        public static final int buttonaccent_focused=0x7f02000c;
        public static final int buttonaccent_focuseddisabled=0x7f02000d;
        public static final int buttonaccent_pressed=0x7f02000e;
        public static final int buttonlogin_background=0x7f02000f;
        public static final int buttonlogin_disabled=0x7f020010;
        public static final int buttonlogin_focused=0x7f020011;
        public static final int buttonlogin_focuseddisabled=0x7f020012;
        public static final int buttonlogin_pressed=0x7f020013;
        public static final int groups_background=0x7f020014;
        public static final int groups_disabled=0x7f020015;
        public static final int groups_focused=0x7f020016;
        public static final int groups_focuseddisabled=0x7f020017;
        public static final int groups_pressed=0x7f020018;
        public static final int icon=0x7f020019;
        public static final int items_background=0x7f02001a;
        public static final int items_disabled=0x7f02001b;
        public static final int items_focused=0x7f02001c;
        public static final int items_focuseddisabled=0x7f02001d;
        public static final int items_pressed=0x7f02001e;
        public static final int keyboard_background=0x7f02001f;
        public static final int keyboard_disabled=0x7f020020;
        public static final int keyboard_focused=0x7f020021;
        public static final int keyboard_focuseddisabled=0x7f020022;
        public static final int keyboard_pressed=0x7f020023;
        public static final int menu_background=0x7f020024;
        public static final int menu_disabled=0x7f020025;
        public static final int menu_focused=0x7f020026;
        public static final int menu_focuseddisabled=0x7f020027;
        public static final int menu_pressed=0x7f020028;
        public static final int partners_background=0x7f020029;
        public static final int partners_disabled=0x7f02002a;
        public static final int partners_focused=0x7f02002b;
        public static final int partners_focuseddisabled=0x7f02002c;
        public static final int partners_pressed=0x7f02002d;
        public static final int subgroups_background=0x7f02002e;
        public static final int subgroups_disabled=0x7f02002f;
        public static final int subgroups_focused=0x7f020030;
        public static final int subgroups_focuseddisabled=0x7f020031;
        public static final int subgroups_pressed=0x7f020032;
        public static final int tables_background=0x7f020033;
        public static final int tables_disabled=0x7f020034;
        public static final int tables_focused=0x7f020035;
        public static final int tables_focuseddisabled=0x7f020036;
        public static final int tables_pressed=0x7f020037;
    }
    public static final class string {
        public static final int Valnovio=0x7f030000;
    }
    public static final class attr {
    }
}
