/*
 * Gives a wheel its item count, item text and maximum length.
 */
package com.tortalia.shafamoviedx.third.wheel;

public interface WheelAdapter {
  

    int getItemsCount();
    
    
    String getItem(int index);
    
    
    int getMaximumLength();
}
