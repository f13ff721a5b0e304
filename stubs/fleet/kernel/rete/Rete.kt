// Stand-in for the host's queries over the entity store (fleet.kernel.rete).
package fleet.kernel.rete

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.impl.Db
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch

/** Each entity of [type] in the store now, then each one stored later, once. */
fun <T : Entity> each(type: EntityType<T>): Flow<T> = flow {
  val seen = HashSet<Entity>()
  Db.entities.collect { all ->
    all.filter { type.klass.isInstance(it) && seen.add(it) }.forEach { emit(type.klass.java.cast(it)) }
  }
}

fun <T> Flow<T>.filter(predicate: (T) -> Boolean): Flow<T> = transform { if (predicate(it)) emit(it) }

/** Runs [body] in a coroutine of its own for each element. */
suspend fun <T> Flow<T>.launchOnEach(body: suspend CoroutineScope.(T) -> Unit) =
  coroutineScope { collect { launch { body(it) } } }
