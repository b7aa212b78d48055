/*
 * Checks where the game looks for a downloaded patch and which patch versions it boots. bootWith
 * writes a version file and creates that version's folder, then launches and reads the boot line
 * from the output. dropPatch runs after each test and again before each bootWith: it deletes the
 * version file and nulls UnityCppBootUtils' cache field, so the next launch reads the file again.
 */
package com.pelvovex.gamelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvovex.gamecenter.util.UnityCppBootUtils;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

public class PatchTest extends GameTestBase {

    @After
    public void dropPatch() throws Exception {
        new File(UnityCppBootUtils.getPatchVersionFile(app)).delete();
        // Static fields keep their values across launches in the same JVM, so this field is reset
        // by reflection.
        setStatic(UnityCppBootUtils.class, "_patch_version_cache", null);
    }

    @Test
    public void patchPathsAndAbi() {
        launch();
        // The patch folder is files/patch in the app's storage, and the version file sits inside
        // it.
        assertTrue(helper.getPatchDir(), helper.getPatchDir().endsWith(File.separator + "files" + File.separator + "patch"));
        assertEquals(helper.getPatchDir() + File.separator + "patch_version.txt", helper.getPatchVersionFile());
        // The reported ABI is one of Android's four ABIs, whichever one the host maps to.
        assertTrue(helper.getArchAbi(), Arrays.asList("arm64-v8a", "armeabi-v7a", "x86_64", "x86").contains(helper.getArchAbi()));
    }

    /** The app is 1.0.0: only a newer patch boots, from its own folder. */
    @Test
    public void bootsOnlyANewerPatchVersion() throws Exception {
        assertEquals("booted", bootWith("1.0.1"));
        assertEquals("booted", bootWith("1.0.0.1"));
        assertEquals("", bootWith("1.0.0"));
        assertEquals("", bootWith("0.9.9"));
        assertEquals("", bootWith("1.a"));
    }

    private String bootWith(String version) throws Exception {
        dropPatch();
        String dir = UnityCppBootUtils.getPatchDir(app);
        // The folder is named after the trimmed version, matching the path the boot line names.
        new File(dir, version.trim()).mkdirs();
        try (FileWriter writer = new FileWriter(UnityCppBootUtils.getPatchVersionFile(app))) {
            writer.write(version);
        }
        out.reset();
        launch();
        // The line the game writes when it boots a patch, naming the package and the version's
        // folder; the text after it is the result, for example "booted".
        String boot = "unityBoot " + app.getPackageName() + " from " + dir + File.separator + version.trim() + ": ";
        int at = out.toString().indexOf(boot);
        // Returns "" when no boot line was written, and otherwise only the rest of that line.
        return at < 0 ? "" : out.toString().substring(at + boot.length()).split("\n")[0];
    }
}
