/*
 * An empty AppGlideModule, which lets Glide generate its app API with default options.
 */
package com.soldalin.game.network.glide;

import com.bumptech.glide.module.AppGlideModule;

public class MyAppGlideModule extends AppGlideModule
{
}
