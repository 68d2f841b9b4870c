/*
 * An empty type with no fields or methods of its own.
 */
package com.mivoria.z1.database.entity;

public class TimeEntity {
}
