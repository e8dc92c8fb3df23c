/*
 * Parses text into numbers, vectors and positions, returning null for bad input where the plain
 * JDK parsers would throw. Each vector parser goes through tryParseVector with a Guava parser for
 * its element type. The stringify overloads write registry keys such as "minecraft:diamond" and
 * comma-and-space coordinate lists such as "1, 2, 3". The vector parsers accept those coordinate
 * lists back.
 */
package dev.calbenex.bento_util;

import com.google.common.primitives.Doubles;
import com.google.common.primitives.Floats;
import com.google.common.primitives.Ints;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Parsers that give null instead of throwing, and the text forms they read back.
 */
public final class Utils {
    /**
     * The private constructor leaves only the static methods in use.
     */
    private Utils() {
    }

    public static @Nullable Byte tryParseByte(String string) {
        // Guava's Ints.tryParse returns null for text that is not an int, including values too
        // large for one.
        Integer value = Ints.tryParse(string);
        // Narrowing and comparing checks the range: 100 stays 100, but 200 narrows to -56, does
        // not match, and gives null.
        return value != null && value == value.byteValue() ? value.byteValue() : null;
    }

    public static @Nullable Short tryParseShort(String string) {
        Integer value = Ints.tryParse(string);
        // The same range check for short: 40000 narrows to a different number and gives null.
        return value != null && value == value.shortValue() ? value.shortValue() : null;
    }

    public static @Nullable BigInteger tryParseBigInteger(String string) {
        try {
            // BigInteger accepts an optional sign and digits only, with no spaces; any other input
            // throws NumberFormatException, which is caught.
            return new BigInteger(string);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static @Nullable BigDecimal tryParseBigDecimal(String string) {
        try {
            // BigDecimal also accepts exponent forms such as "1e3".
            return new BigDecimal(string);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Splits the text at commas and/or spaces and parses each part; null when the count is not the
     * given one or a part is not a number.
     */
    private static <T> T[] tryParseVector(String string, int count, Function<String, T> parser, T[] array) {
        // Trimming first stops leading or trailing spaces from making an empty part. Runs of
        // separators count as one, so "1,,2  3" gives three parts. A leading comma still gives an
        // empty first part, and empty text gives a single empty part, so the count check rejects
        // both.
        String[] parts = string.trim().split("[,\\s]+");
        if (parts.length != count) return null;
        for (int i = 0; i < count; i++) {
            // The array is filled in place, and the first part that fails stops the loop with
            // null.
            array[i] = parser.apply(parts[i]);
            if (array[i] == null) return null;
        }
        return array;
    }

    public static @Nullable BlockPos tryParseBlockPos(String string) {
        // Three ints are required; "1, 2, 3" gives BlockPos (1, 2, 3), and "1 2" gives null.
        Integer[] v = tryParseVector(string, 3, Ints::tryParse, new Integer[3]);
        return v != null ? new BlockPos(v[0], v[1], v[2]) : null;
    }

    public static @Nullable Vec3i tryParseVec3i(String string) {
        Integer[] v = tryParseVector(string, 3, Ints::tryParse, new Integer[3]);
        return v != null ? new Vec3i(v[0], v[1], v[2]) : null;
    }

    public static @Nullable Vec3 tryParseVec3d(String string) {
        Double[] v = tryParseVector(string, 3, Doubles::tryParse, new Double[3]);
        return v != null ? new Vec3(v[0], v[1], v[2]) : null;
    }

    public static @Nullable ChunkPos tryParseChunkPos(String string) {
        Integer[] v = tryParseVector(string, 2, Ints::tryParse, new Integer[2]);
        return v != null ? new ChunkPos(v[0], v[1]) : null;
    }

    public static @Nullable Vec2 tryParseVec2f(String string) {
        Float[] v = tryParseVector(string, 2, Floats::tryParse, new Float[2]);
        return v != null ? new Vec2(v[0], v[1]) : null;
    }

    public static String stringify(Item item) {
        // The registry key includes its namespace, as in "minecraft:diamond".
        return BuiltInRegistries.ITEM.getKey(item).toString();
    }

    public static String stringify(Block block) {
        return BuiltInRegistries.BLOCK.getKey(block).toString();
    }

    public static String stringify(EntityType<?> entityType) {
        return BuiltInRegistries.ENTITY_TYPE.getKey(entityType).toString();
    }

    public static String stringify(Vec3i vector) {
        // The output, such as "1, 2, 3", is the form tryParseBlockPos and tryParseVec3i read.
        return vector.getX() + ", " + vector.getY() + ", " + vector.getZ();
    }

    public static String stringify(ChunkPos pos) {
        return pos.x() + ", " + pos.z();
    }

    public static String stringify(Vec3 vector) {
        // Doubles print in Java's form, such as "1.0, 2.5, 3.0", which tryParseVec3d reads back.
        return vector.x() + ", " + vector.y() + ", " + vector.z();
    }

    public static String stringify(Vec2 vector) {
        // Floats print the same way and are read back by tryParseVec2f.
        return vector.x() + ", " + vector.y();
    }
}
