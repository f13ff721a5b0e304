// Stand-in for the entity store's runtime (com.jetbrains.rhizomedb.impl): one in-memory store, with
// values kept per entity id and attribute, that generated entity code and registrars run against.
package com.jetbrains.rhizomedb.impl

import com.jetbrains.rhizomedb.Entity
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.reflect.KClass
import kotlin.reflect.KProperty
import kotlinx.coroutines.flow.MutableStateFlow

object Db {
  private val lastId = AtomicInteger()
  fun nextId() = lastId.incrementAndGet()

  val entities = MutableStateFlow(listOf<Entity>())
  val attributes = ConcurrentHashMap<KProperty<*>, Int>()
  val values = ConcurrentHashMap<Pair<Int, Long>, Any>()
  val factories = ConcurrentHashMap<KClass<*>, EntityFactory>()
}

abstract class BaseEntity(override val eid: Int, entityClass: KClass<*>, initialized: Boolean) : Entity

fun BaseEntity.RTget(attribute: Long): Any? = Db.values[eid to attribute]

fun BaseEntity.RTset(attribute: Long, value: Any) {
  Db.values[eid to attribute] = value
}

interface EntityFactory {
  fun create(eid: Int, initialized: Boolean): Entity
}

/** What a registrar declares of one entity type: the types its entities count as. */
class SchemaBuilder {
  val supertypes = mutableListOf<KClass<*>>()
}

interface SchemaRegistrar {
  fun SchemaBuilder.registerSchema(): EntityFactory
}

/** An attribute's flags (reference, unique, cascade delete, …); this store keeps and enforces none of them. */
class RTSchemaConstructor(vararg flags: Boolean)

fun SchemaBuilder.RTsuperclass(type: KClass<*>) {
  supertypes += type
}

fun SchemaBuilder.RTfindAttribute(property: KProperty<*>): Int? = Db.attributes[property]

fun SchemaBuilder.RTaddPropertyToAttribute(attribute: Int, property: KProperty<*>) {
  Db.attributes[property] = attribute
}

fun SchemaBuilder.RTdeclareAttribute(property: KProperty<*>, name: String, schema: RTSchemaConstructor) {
  Db.attributes.getOrPut(property) { Db.nextId() }
}

/** Declares each registrar's attributes and makes its factory the one that creates its types. */
fun registerSchemas(vararg registrars: SchemaRegistrar) {
  for (registrar in registrars) {
    val builder = SchemaBuilder()
    val factory = with(registrar) { builder.registerSchema() }
    builder.supertypes.forEach { Db.factories[it] = factory }
  }
}
