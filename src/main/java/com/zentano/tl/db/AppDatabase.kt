package com.zentano.tl.db

import b.q.q
import d.i.a.f.PageDao

/**
 * Abstract: the concrete subclass supplies getPageDao.
 */
abstract class AppDatabase : q() {
    abstract fun getPageDao(): PageDao
}
