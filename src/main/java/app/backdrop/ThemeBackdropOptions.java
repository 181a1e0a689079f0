/*
 * Holds the backdrop catalogue as parallel static arrays, in which one index selects a name, four
 * colours and, once loaded, an id. Built-in defaults fill the arrays until loadBackdropOptions
 * replaces them all from a list of TL_shareThemeBackdropOption entries, provided one is named
 * Black. A successful load also stores the Black and Neon Blue indices in BackdropView and clears
 * its preview, colour and layout caches and nameOrder, so nothing tied to the old indices remains.
 * indexOfName maps a name back to its index.
 */
package app.backdrop;

import java.util.ArrayList;

import org.telegram.tgnet.TLRPC;

public abstract class ThemeBackdropOptions {

    /**
     * Null until a load succeeds; the built-in defaults carry no ids.
     */
    public static int[] backdropIds = null;
    public static String[] backdropNames = new String[]{"Rosewood", "Carmine", "Fire Engine", "Seal Brown", "Chestnut", "Coral Red", "Strawberry", "Chocolate", "Mystic Pearl", "Burnt Sienna", "Tomato", "Cappuccino", "Copper", "Carrot Juice", "Persimmon", "Desert Sand", "Orange", "Caramel", "Old Gold", "Mustard", "Satin Gold", "Amber", "Pure Gold", "Light Olive", "Khaki Green", "Lemongrass", "Malachite", "Camo Green", "Pistachio", "Shamrock Green", "Dark Green", "Ranger Green", "Hunter Green", "Mint Green", "Emerald", "Pine Green", "Gunship Green", "Pacific Green", "Tactical Pine", "Jade Green", "Aquamarine", "Pacific Cyan", "Deep Cyan", "Turquoise", "Moonstone", "Sky Blue", "Azure Blue", "Gunmetal", "Celtic Blue", "Sapphire", "Silver Blue", "Indigo Dye", "French Blue", "Navy Blue", "Cobalt Blue", "Marine Blue", "Midnight Blue", "Neon Blue", "Cyberpunk", "Electric Indigo", "Lavender", "Grape", "French Violet", "English Violet", "Purple", "Electric Purple", "Dark Lilac", "Fandango", "Mexican Pink", "Burgundy", "Raspberry", "Black", "Onyx Black", "Rifle Green", "Battleship Grey", "Feldgrau", "Steel Grey", "Roman Silver", "Platinum", "Ivory White"};
    /**
     * Packed ARGB ints, indexed in step with backdropNames, like the other colour arrays.
     */
    public static int[] centerColors = new int[]{-4752777, -2074806, -1024177, -10072763, -4296876, -2455189, -2257297, -6001064, -3110035, -2724036, -1672898, -5140354, -3111338, -2385817, -1595558, -5005438, -3040710, -3106510, -4879048, -2844659, -4220089, -2444475, -3364031, -4018332, -5394320, -5326758, -6966185, -9071539, -6836100, -7687837, -11443391, -10520503, -7360904, -8467582, -8862331, -9721476, -11171227, -9451629, -12287381, -11156324, -10440299, -10830170, -13519446, -10567496, -8474188, -10963768, -10636853, -11772573, -12207891, -10968120, -8346440, -11306607, -10708028, -9658659, -10450737, -11638628, -10720891, -9070855, -8024077, -5668621, -4748828, -6458175, -4038426, -5142853, -5346130, -3510074, -5145179, -1930570, -1874286, -6070682, -2065531, -13224136, -12170675, -10196644, -7566203, -7761272, -6839636, -6051659, -5067097, -4540751};
    public static int[] edgeColors = new int[]{-8303534, -5752773, -3917495, -12110290, -6731720, -3906225, -4760992, -9157573, -5220496, -4895955, -2863553, -8625322, -6462159, -3707057, -3840161, -8490149, -4165817, -4754383, -7050971, -3901678, -7506119, -5144534, -6784206, -7831995, -9732780, -11168955, -12740779, -11242687, -10714804, -11168955, -13941457, -12824773, -11828645, -12214694, -12410511, -12682896, -12753321, -12870524, -13671575, -12871305, -12145740, -12741190, -15166055, -12742002, -10976368, -11301950, -12285013, -13681854, -13072679, -11306558, -10453871, -12491655, -13143142, -10719543, -11443528, -12891270, -13287337, -9936156, -7970861, -10788136, -7710020, -8827488, -7254311, -7906671, -8108156, -6921516, -7579782, -6006645, -3585668, -9617078, -4826752, -15855857, -14144466, -11840959, -9671578, -10589341, -10259844, -8617846, -7830402, -6185577};
    public static int[] patternColors = new int[]{-11199454, -11599616, -9895927, -16120315, -10480376, -7794176, -5698548, -12711422, -6617818, -9762558, -8385792, -1321784, -10475263, -7462656, -5435904, -11516887, -6473465, -8571392, -11586814, -8772352, -10667264, -8769280, -9421824, -10925052, -13021157, -12162553, -16487674, -15321343, -14137573, -15570176, -16775935, -15719927, -14923489, -16618718, -16751310, -16037837, -16308707, -16752311, -16767452, -16496335, -16556185, -16620403, -16756913, -15641780, -15317678, -16293733, -16625548, -16513014, -16761211, -15907402, -15386805, -16573655, -16303268, -15582814, -15522692, -16709599, -16578024, -14145348, -12379994, -13163861, -10809173, -12711317, -11927158, -11263393, -12121017, -10350668, -10147758, -7469746, -9108944, -13368569, -7797192, -9672600, -16777216, -15789557, -13948384, -14932449, -13417134, -12630704, -12765139, -10068142};
    public static int[] textColors = new int[]{-1193267, -18515, -18522, -2835275, -80199, -9774, -11309, -1788244, -74272, -13136, -13123, -11914714, -730946, -10294, -6953, -858675, -7741, -9805, -8820, -8548, -72535, -4665, -6741, -660548, -2890053, -2559294, -4001858, -3151687, -2493751, -2753592, -4206167, -4733771, -2558498, -4325428, -4589095, -2558491, -4857644, -3735568, -4725037, -4260121, -3670530, -4788225, -3014659, -4327182, -2427395, -3282691, -4854529, -4799028, -4003841, -4071681, -3545868, -4006674, -4070407, -2891265, -4008971, -4469774, -4207392, -3154433, -2041345, -2565889, -1519105, -2048514, -1325057, -1652755, -799757, -1323265, -998174, -14357, -10522, -1590080, -10522, -7565423, -6381150, -3946563, -3158332, -2168351, -2104088, -2433054, -1447966, -658190};
    /**
     * A fixed ordering of backdrop names, final and never touched by loadBackdropOptions.
     */
    public static final String[] presetNames = new String[]{"Black", "Onyx Black", "Gunmetal", "Midnight Blue", "Steel Grey", "Roman Silver", "Raspberry", "Carmine", "Fire Engine", "Burnt Sienna", "Tomato", "Copper", "Persimmon", "Orange", "Caramel", "Mustard", "Old Gold", "Satin Gold", "Amber", "Pure Gold", "Lemongrass", "Malachite", "Shamrock Green", "Mint Green", "Emerald", "Pacific Green", "Jade Green", "Deep Cyan", "Celtic Blue", "Cobalt Blue", "Neon Blue", "Cyberpunk", "Electric Indigo", "Lavender", "Grape", "French Violet", "Purple", "Electric Purple", "Fandango", "Mexican Pink", "Burgundy", "Rosewood", "Chestnut", "Coral Red", "Strawberry", "Mystic Pearl", "Carrot Juice", "Light Olive", "Khaki Green", "Camo Green", "Pistachio", "Hunter Green", "Pine Green", "Gunship Green", "Tactical Pine", "Aquamarine", "Pacific Cyan", "Turquoise", "Moonstone", "Sky Blue", "Azure Blue", "Sapphire", "Silver Blue", "Indigo Dye", "French Blue", "Navy Blue", "English Violet", "Dark Lilac", "Seal Brown", "Chocolate", "Cappuccino", "Desert Sand", "Dark Green", "Ranger Green", "Marine Blue", "Ivory White", "Platinum", "Battleship Grey", "Rifle Green", "Feldgrau"};

    /**
     * Linear search returning the first exact, case-sensitive match, or -1; name must not be null,
     * though null entries in the array simply never match.
     */
    public static int indexOfName(String name) {
        for (int i = 0; i < backdropNames.length; i++) {
            if (name.equals(backdropNames[i])) return i;
        }
        return -1;
    }

    /**
     * Set to null on every successful load, dropping any order built for the old indices.
     */
    public static int[] nameOrder = null;

    public static boolean loadBackdropOptions(ArrayList options) {
        // Null, empty or Black-less input returns false and leaves every array untouched.
        if (options == null || options.isEmpty()) return false;
        int blackIdx = -1;
        // The loop runs to the end, so with several Black entries the last wins, e.g. Black at 1
        // and 3 gives 3. Each element must be a TL_shareThemeBackdropOption or the cast throws.
        for (int i = 0; i < options.size(); i++) {
            if ("Black".equals(((TLRPC.TL_shareThemeBackdropOption) options.get(i)).name)) {
                blackIdx = i;
            }
        }
        if (blackIdx < 0) return false;
        // The arrays are replaced whole and sized to the list, so indices follow list order.
        int n = options.size();
        backdropNames = new String[n];
        centerColors = new int[n];
        edgeColors = new int[n];
        patternColors = new int[n];
        textColors = new int[n];
        backdropIds = new int[n];
        for (int i = 0; i < n; i++) {
            TLRPC.TL_shareThemeBackdropOption opt = (TLRPC.TL_shareThemeBackdropOption) options.get(i);
            backdropNames[i] = opt.name;
            // OR with 0xFF000000 forces full alpha, e.g. 0x123456 becomes 0xFF123456.
            centerColors[i] = opt.center_color | 0xFF000000;
            edgeColors[i] = opt.edge_color | 0xFF000000;
            patternColors[i] = opt.pattern_color | 0xFF000000;
            textColors[i] = opt.text_color | 0xFF000000;
            backdropIds[i] = opt.backdrop_id;
        }
        nameOrder = null;
        // Neon Blue is looked up among the new names and is optional; when absent its index is -1.
        int neonIdx = indexOfName("Neon Blue");
        BackdropView.blackBackdropIndex = blackIdx;
        BackdropView.neonBlueBackdropIndex = neonIdx;
        // Nulling these BackdropView caches drops entries built for the old indices.
        BackdropView.backdropPreviewCache = null;
        BackdropView.backdropColorCache = null;
        BackdropView.backdropLayoutCache = null;
        return true;
    }
}
