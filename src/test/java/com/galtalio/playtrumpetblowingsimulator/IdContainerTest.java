/*
 * Checks IdContainer's lookups just past both ends of the range, -1 and getPreviewSize(), giving
 * null, -1 or ERROR_CODE, and that position 5 gives R.anim.six.
 */
package com.galtalio.playtrumpetblowingsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class IdContainerTest {

	@Test
	public void idContainerRefusesPositionsOutOfRange() {
		for (int position : new int[] { -1, IdContainer.getPreviewSize() }) {
			assertNull(IdContainer.getAnimArr(position));
			assertEquals(-1, IdContainer.getAudioPath(position));
			assertEquals(-1, IdContainer.getPreviewDrawable(position));
			assertEquals(IdContainer.ERROR_CODE, IdContainer.getAnimation(position));
		}
		assertEquals(R.anim.six, IdContainer.getAnimation(5));
	}
}
