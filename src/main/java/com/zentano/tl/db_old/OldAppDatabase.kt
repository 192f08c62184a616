/*
 * Keeps one Migration1To2(1, 2) object in the companion and returns it from getMigration1To2;
 * subclasses supply getLegacyDao.
 */
package com.zentano.tl.db_old

import b.q.a.a_2
import b.q.q
import d.i.a.g.LegacyDao
import d.i.a.g.Migration1To2

abstract class OldAppDatabase : q() {

    companion object {
        private var instance: OldAppDatabase? = null

        private val MIGRATION_1_2: a_2 = Migration1To2(1, 2)
        fun getMigration1To2(): a_2 {
            return MIGRATION_1_2
        }
    }

    abstract fun getLegacyDao(): LegacyDao

}
