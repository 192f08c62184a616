/*
 * Removes the pack's first equal entry by setting a shorter list.
 */
package com.zentano.tl.interfaces.extensions

import app.launcher.core.models.PackInfo
import com.zentano.tl.adapters_base.BaseTerrariaPackRecycleAdapter

fun BaseTerrariaPackRecycleAdapter<*>.Remove(pack: PackInfo) = setData(items - pack)
