/*
 * Checks that a failed copy by FileImageUtil.assets2Sd leaves no output file, so a later call
 * copies again instead of finding a partial file.
 */
package com.dordaria.app.util;

import static org.junit.Assert.assertFalse;

import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileImageUtilTest {

    @Test
    public void failedAssetCopyLeavesNoFileSoTheNextCallCopiesAgain() {
        Context context = RuntimeEnvironment.getApplication();
        File out = new File(context.getFilesDir(), "address.json");
        // No asset has this name, so the copy fails.
        FileImageUtil.assets2Sd(context, "no-such-asset.json", out.getPath());
        assertFalse(out.exists());
    }
}
