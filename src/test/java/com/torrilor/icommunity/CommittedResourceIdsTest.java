/*
 * Reads the committed R.java as text and checks, for its string, style and xml sections, that each
 * int it lists equals the field of the same name in the R class built now.
 */
package com.torrilor.icommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

/** The committed R.java is the record of the ids the code was built with: aapt's R must keep them. */
public class CommittedResourceIdsTest {

    @Test
    public void generatedRKeepsTheCommittedIds() throws Exception {
        String committed = new String(Files.readAllBytes(
                Paths.get("src/main/java/com/torrilor/icommunity/R.java")), StandardCharsets.UTF_8);
        // Each match is one section, from the class line up to its private constructor; the \1
        // ties that constructor to the same class name.
        Matcher section = Pattern.compile(
                "public static final class (string|style|xml) \\{(.*?)\\n\\s*private \\1\\(\\) \\{\\}",
                Pattern.DOTALL).matcher(committed);
        int checked = 0;
        while (section.find()) {
            Class<?> type = Class.forName("com.torrilor.icommunity.R$" + section.group(1));
            Matcher field = Pattern.compile("public static int (\\w+)=(\\d+);").matcher(section.group(2));
            while (field.find()) {
                assertEquals(section.group(1) + "." + field.group(1),
                        Integer.parseInt(field.group(2)), type.getField(field.group(1)).getInt(null));
                checked++;
            }
        }
        // A floor of 257 fails the test if the patterns stop matching and too few ids get checked.
        assertTrue("ids checked: " + checked, checked >= 257);
    }
}
