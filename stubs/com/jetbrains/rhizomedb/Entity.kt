// Stand-in for the entity store's API (com.jetbrains.rhizomedb): entities, their attribute
// annotations and lookups by attribute value, over the in-memory store of Db.kt.
package com.jetbrains.rhizomedb

import com.jetbrains.rhizomedb.impl.Db
import kotlin.reflect.KClass
import kotlin.reflect.KProperty1

interface Entity {
  val eid: Int
}

interface LegacyEntity : Entity

/** No two entities hold the same value of this attribute; this store does not enforce it. */
annotation class Unique

/** The entity goes with the one this attribute refers to; this store deletes nothing by it. */
annotation class CascadeDeleteBy

/** An entity type, as queries such as each(type) take it. */
open class EntityType<T : Entity>(val klass: KClass<T>)

/** The entity whose [property] holds [value], if any. */
@Suppress("UNCHECKED_CAST")
fun <E : Entity, V> lookupOne(property: KProperty1<E, V>, value: V): E? {
  val attribute = Db.attributes[property]?.toLong() ?: return null
  return Db.entities.value.firstOrNull { Db.values[it.eid to attribute] == value } as E?
}
