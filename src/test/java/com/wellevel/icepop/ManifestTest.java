/*
 * Checks that the app's manifest declares the C2D_MESSAGE permission from the generated Manifest
 * class, owned by package com.wellevel.icepop at signature protection, so only apps signed with
 * the same key may hold it.
 */
package com.wellevel.icepop;

import static org.junit.Assert.assertEquals;

import android.content.pm.PermissionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManifestTest {
	@Test
	public void appDeclaresTheNamedPermission() throws Exception {
		PermissionInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0);
		assertEquals("com.wellevel.icepop", info.packageName);
		assertEquals(PermissionInfo.PROTECTION_SIGNATURE, info.protectionLevel);
	}
}
