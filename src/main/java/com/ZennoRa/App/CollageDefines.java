/*
 * Holds a collage definition as a JSON string: 81 images in total, and one define covering images
 * 1 through 81 with two item containers and define index 2.
 */
package com.ZennoRa.App;

public class CollageDefines {
    public static String collageDefinesJson = "{\n" +
            "  \"totalImage\": 81,\n" +
            "  \"defines\": [\n" +
            "    {\n" +
            "      \"start\": 1,\n" +
            "      \"end\": 81,\n" +
            "      \"totalCollageItemContainer\": 2,\n" +
            "      \"indexDefineCollage\": 2\n" +
            "    }\n" +
            "  ]\n" +
            "}";
}
