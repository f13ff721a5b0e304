// Stand-in for the host's kernel (fleet.kernel): changes to the entity store and lookups by id.
package fleet.kernel

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.Db
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.update

object ChangeScope {
  /** Creates an entity through the factory registered for [type], sets it up, then stores it. */
  fun <T : Entity> new(type: KClass<T>, init: T.() -> Unit): T {
    val entity = type.java.cast(Db.factories.getValue(type).create(Db.nextId(), false))
    entity.init()
    return add(entity)
  }

  /** Stores an entity that the host made itself. */
  fun <T : Entity> add(entity: T): T = entity.also { added -> Db.entities.update { it + added } }

  fun remove(entity: Entity) = Db.entities.update { it - entity }
}

/** Runs [body] as one change, apart from any other. */
fun <T> change(body: ChangeScope.() -> T): T = synchronized(ChangeScope) { ChangeScope.body() }

inline fun <reified T : Entity> byUidOrNull(uid: Int): T? = Db.entities.value.firstOrNull { it.eid == uid } as? T
