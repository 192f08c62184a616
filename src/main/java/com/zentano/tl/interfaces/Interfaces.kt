package com.zentano.tl.interfaces

import com.zentano.tl.dependencies.BindingBase

/** A table of the packs a screen installed. */
interface IDbInstalledPack

/** A screen that DependencyInjector sets up from its rules. */
interface IDependencyInjectable {
    fun getRules(): List<BindingBase>
}
