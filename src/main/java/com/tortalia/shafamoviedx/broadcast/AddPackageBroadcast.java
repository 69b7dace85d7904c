/*
 * An empty class with no fields, methods or broadcast handling.
 */
package com.tortalia.shafamoviedx.broadcast;

public class AddPackageBroadcast {}
