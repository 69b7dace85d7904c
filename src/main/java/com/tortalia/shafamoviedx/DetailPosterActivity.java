/*
 * Declares DetailPosterActivity as a plain class with no members or behavior.
 */
package com.tortalia.shafamoviedx;

public  class DetailPosterActivity {
}
