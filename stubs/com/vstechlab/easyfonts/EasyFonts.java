// Stand-in for EasyFonts (com.vstechlab.easyfonts:easyfonts, not served): the typeface call the live class makes, answered with the system font.
package com.vstechlab.easyfonts;

import android.content.Context;
import android.graphics.Typeface;

public class EasyFonts {
    public static Typeface robotoBold(Context context) {
        // EasyFonts itself loads its bundled Roboto Bold asset.
        return Typeface.DEFAULT_BOLD;
    }
}
