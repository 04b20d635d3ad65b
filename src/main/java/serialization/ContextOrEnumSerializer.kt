/*
 * A serializer that runs in one of two modes, fixed by the constructor used. In contextual mode it
 * carries a class and hands it to Z_2.j in both directions. In enum mode it writes and reads a
 * value as its index among the given entries. Each constructor sets kind, entries, class and the
 * descriptor holder. The descriptor getter, serialize and deserialize all branch on kind and cast
 * the holder to match.
 */
package serialization

import kotlin.reflect.KClass
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import p8.b_2
import r8.Z_2

@OptIn(InternalSerializationApi::class)
internal class ContextOrEnumSerializer : KSerializer<Any> {
    /**
     * Set only by the contextual constructor; stays empty in enum mode.
     */
    private var typeArgumentsSerializers = emptyList<KSerializer<*>>()

    constructor(
        serializableClassDescriptor: KClass<Any>,
        typeArgumentsSerializers: Array<KSerializer<*>>
    ) {
        this.kind = Kind.CONTEXT
        this.serializableClassDescriptor = serializableClassDescriptor
        this.entries = null
        this.typeArgumentsSerializers = typeArgumentsSerializers.asList()
        // Stores a ready b_2 built from the class and a contextual descriptor. The descriptor
        // getter casts the holder back to b_2.
        descriptorHolder = b_2(
            buildSerialDescriptor("kotlinx.serialization.ContextualSerializer", SerialKind.CONTEXTUAL) {},
            serializableClassDescriptor
        )
    }

    constructor(
        serialName: String,
        entries: Array<out Enum<*>>
    ) {
        this.kind = Kind.ENUM
        this.serializableClassDescriptor = null
        this.entries = entries
        // Defers building until first use. Each constant becomes an element with an object
        // descriptor named serialName.constantName, for example "Color.RED".
        descriptorHolder = lazy {
            buildSerialDescriptor(serialName, SerialKind.ENUM) {
                entries.forEach { entity ->
                    element(entity.name, buildSerialDescriptor("$serialName.${entity.name}", StructureKind.OBJECT))
                }
            }
        }
    }


    /**
     * Holds a b_2 in contextual mode and a Lazy<SerialDescriptor> in enum mode, so every cast must
     * follow kind.
     */
    private val descriptorHolder: Any
    private val serializableClassDescriptor: KClass<Any>?
    private val kind: Kind
    /**
     * Null in contextual mode and non-null in enum mode, which the !! uses below rely on.
     */
    private val entries: Array<out Enum<*>>?

    override fun deserialize(decoder: Decoder): Any {
        return when(kind) {
            Kind.CONTEXT -> {
                // No contextual serializer is registered for the class, so this always fails
                decoder.serializersModule
                Z_2.j(serializableClassDescriptor!!)
            }
            Kind.ENUM -> {
                // Out-of-range indexes are rejected, for example index 3 with three entries throws
                // SerializationException instead of failing on the array.
                val index = decoder.decodeEnum(descriptor)
                if (index < 0 || index >= entries!!.size)
                    throw SerializationException("$index is not among valid ${descriptor.serialName} enum values, values size is ${entries.size}")
                return entries[index]
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override val descriptor: SerialDescriptor
        get() {
            return when(kind) {
                Kind.CONTEXT -> {
                    descriptorHolder as b_2
                }
                Kind.ENUM -> {
                    (descriptorHolder as Lazy<SerialDescriptor>).value
                }
            }
        }

    override fun serialize(
        encoder: Encoder,
        value: Any
    ) {
        when(kind) {
            Kind.CONTEXT -> {
                // No contextual serializer is registered for the class, so this always fails
                encoder.serializersModule
                Z_2.j(serializableClassDescriptor!!)
            }
            Kind.ENUM -> {
                // indexOf compares with equals, so only a constant from this entries array matches
                // and anything else throws with the allowed list. A non-Enum value fails the cast
                // with ClassCastException.
                val index = entries!!.indexOf(value as Enum<*>)
                if (index != -1) {
                    encoder.encodeEnum(descriptor, index)
                } else {
                    throw SerializationException(
                        "${value.toString()} is not a valid enum ${descriptor.serialName}, " +
                                "must be one of ${entries.contentToString()}"
                    )
                }
            }
        }
    }

    override fun toString(): String {
        return when(kind) {
            // Enum mode reports the same name as the kotlinx internal EnumSerializer, while
            // contextual mode falls back to the default Object toString.
            Kind.ENUM -> "kotlinx.serialization.internal.EnumSerializer<${descriptor.serialName}>"
            else -> super.toString()
        }
    }
}

/**
 * Picks which constructor's fields are valid and which branch each method takes.
 */
private enum class Kind {
    CONTEXT,
    ENUM
}
