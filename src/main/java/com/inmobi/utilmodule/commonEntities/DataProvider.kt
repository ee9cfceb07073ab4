package com.inmobi.utilmodule.commonEntities

/**
 * Data the screen that hosts the folder hands to its modules; it is handed on as a type only.
 */
interface DataProvider
