package serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer

/** The serializer of [Unit], the result of calls that return nothing. */
object UnitSerializer : KSerializer<Unit> by Unit.serializer()
