// Stand-in for the game server's builder codec: builds an object and sets each keyed field found
// in a map of values, the parent codec's fields first.
package com.hypixel.hytale.codec.builder;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

public class BuilderCodec<T> implements Codec<T> {

    private final Supplier<T> constructor;
    private final BuilderCodec<? super T> parent;
    private final List<BiConsumer<T, Map<?, ?>>> fields;

    private BuilderCodec(Supplier<T> constructor, BuilderCodec<? super T> parent, List<BiConsumer<T, Map<?, ?>>> fields) {
        this.constructor = constructor;
        this.parent = parent;
        this.fields = fields;
    }

    public static <T> Builder<T> builder(Class<T> type, Supplier<T> constructor) {
        return new Builder<>(constructor, null);
    }

    public static <T> Builder<T> builder(Class<T> type, Supplier<T> constructor, BuilderCodec<? super T> parent) {
        return new Builder<>(constructor, parent);
    }

    @Override
    public T decode(Object raw) {
        T value = constructor.get();
        decodeInto(value, (Map<?, ?>) raw);
        return value;
    }

    private void decodeInto(T value, Map<?, ?> raw) {
        if (parent != null) {
            parent.decodeInto(value, raw);
        }
        fields.forEach(field -> field.accept(value, raw));
    }

    public static class Builder<T> {
        private final Supplier<T> constructor;
        private final BuilderCodec<? super T> parent;
        private final List<BiConsumer<T, Map<?, ?>>> fields = new ArrayList<>();

        private Builder(Supplier<T> constructor, BuilderCodec<? super T> parent) {
            this.constructor = constructor;
            this.parent = parent;
        }

        /**
         * The getter is ignored here because this stub only decodes; the game's builder codec also
         * uses it to encode.
         */
        public <F> Builder<T> append(KeyedCodec<F> key, BiConsumer<T, F> setter, Function<T, F> getter) {
            fields.add((value, raw) -> {
                Object field = raw.get(key.key());
                if (field != null) {
                    setter.accept(value, key.codec().decode(field));
                }
            });
            return this;
        }

        public Builder<T> add() {
            return this;
        }

        public BuilderCodec<T> build() {
            return new BuilderCodec<>(constructor, parent, fields);
        }
    }
}
