// Stand-in for Mojang serialization's Products: the grouped record fields of a RecordCodecBuilder, applied to a constructor.
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

@SuppressWarnings("unchecked")
public class Products {
    public interface F3<A, B, C, R> { R apply(A a, B b, C c); }
    public interface F4<A, B, C, D, R> { R apply(A a, B b, C c, D d); }

    static List<RecordCodecBuilder<?, ?>> join(List<RecordCodecBuilder<?, ?>> a, List<RecordCodecBuilder<?, ?>> b) {
        List<RecordCodecBuilder<?, ?>> l = new ArrayList<>(a); l.addAll(b); return l;
    }

    public static final class P1<F, T1> {
        final List<RecordCodecBuilder<?, ?>> fields;
        public P1(List<RecordCodecBuilder<?, ?>> fields) { this.fields = fields; }
        public <T2> P2<F, T1, T2> and(App<F, T2> b) { return new P2<>(join(fields, List.of((RecordCodecBuilder<?, ?>) b))); }
        public <T2, T3> P3<F, T1, T2, T3> and(P2<F, T2, T3> p) { return new P3<>(join(fields, p.fields)); }
    }
    public static final class P2<F, T1, T2> {
        final List<RecordCodecBuilder<?, ?>> fields;
        public P2(List<RecordCodecBuilder<?, ?>> fields) { this.fields = fields; }
        /**
         * The instance argument is ignored in this stub. In DataFixerUpper it is the applicative
         * that combines the results of the fields.
         */
        public <R> RecordCodecBuilder<R, R> apply(RecordCodecBuilder.Instance<R> i, BiFunction<T1, T2, R> f) {
            return RecordCodecBuilder.build(fields, v -> f.apply((T1) v[0], (T2) v[1]));
        }
    }
    public static final class P3<F, T1, T2, T3> {
        final List<RecordCodecBuilder<?, ?>> fields;
        public P3(List<RecordCodecBuilder<?, ?>> fields) { this.fields = fields; }
        public <R> RecordCodecBuilder<R, R> apply(RecordCodecBuilder.Instance<R> i, F3<T1, T2, T3, R> f) {
            return RecordCodecBuilder.build(fields, v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2]));
        }
    }
    public static final class P4<F, T1, T2, T3, T4> {
        final List<RecordCodecBuilder<?, ?>> fields;
        public P4(List<RecordCodecBuilder<?, ?>> fields) { this.fields = fields; }
        public <R> RecordCodecBuilder<R, R> apply(RecordCodecBuilder.Instance<R> i, F4<T1, T2, T3, T4, R> f) {
            return RecordCodecBuilder.build(fields, v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3]));
        }
    }
}
