/*
 * Extends the text-transformation contract with a switch that allows or forbids changes to text
 * length.
 */
package com.tortalia.shafamoviedx.animation;

public interface TransformationMethodCompat2 extends TransformationMethodCompat {
	void setLengthChangesAllowed(boolean allowLengthChanges);

}
