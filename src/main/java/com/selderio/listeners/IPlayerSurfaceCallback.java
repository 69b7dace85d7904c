package com.selderio.listeners;

import android.view.SurfaceHolder;

/**
 * surface 回调
 */
public interface IPlayerSurfaceCallback  extends SurfaceHolder.Callback{
}
