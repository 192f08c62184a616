/*
 * Stand-in for DBFlow's BaseModel (DBFlow is not served): the base class of the app's old table
 * models, with no members, as none is called. DatabaseOperations keeps their rows.
 */
package com.raizlabs.android.dbflow.structure;

public class BaseModel {
}
