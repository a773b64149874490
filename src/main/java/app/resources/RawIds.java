/*
 * Raw resource ids for a database file and numbered migration files, as plain mutable int
 * constants.
 */
package app.resources;

public final class RawIds {
    public static int englishwordsdb = 0x7f130002;
    public static int migration100 = 0x7f130004;
    public static int migration106 = 0x7f130005;
    public static int migration108 = 0x7f130006;
    public static int migration109 = 0x7f130007;
    public static int migration110 = 0x7f130008;
    public static int migration111 = 0x7f130009;
    public static int migration112 = 0x7f13000a;
    public static int migration113 = 0x7f13000b;
    public static int migration114 = 0x7f13000c;
    public static int migration115 = 0x7f13000d;
    /**
     * Fields follow the string order of their names, so migration46 comes after migration115 even
     * though the ids keep rising.
     */
    public static int migration46 = 0x7f13000e;
    public static int migration94 = 0x7f13000f;
    public static int migration95 = 0x7f130010;
    public static int migration96 = 0x7f130011;
    public static int migration99 = 0x7f130012;

}
