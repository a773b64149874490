/*
 * Gives each grammatical category its own single bit, so several can be OR-ed into one int and
 * tested with AND.
 */
package app.data.db;

public enum GrammaticalFlag {

    NOUN(1),
    VERB(1 << 1),
    ADJECTIVE(1 << 2),
    ADVERB(1 << 3),
    PRONOUN(1 << 4),
    PREPOSITION(1 << 5),
    CONJUNCTION(1 << 6),
    INTERJECTION(1 << 7),
    ARTICLE(1 << 8),
    NUMERAL(1 << 9),
    PARTICLE(1 << 10),
    PARTICIPLE(1 << 11),
    MALE(1 << 12),
    FEMALE(1 << 13),
    NEUTRAL(1 << 14),
    /**
     * Bits don't follow declaration order: COMMON uses bit 19 and SINGULAR bit 18, so store
     * getBitmask, not ordinal.
     */
    COMMON(1 << 19),
    PLURAL(1 << 15),
    SINGULAR(1 << 18),
    DETERMINER(1 << 16),
    GRAMMAR(1 << 17),
    PRONOUN_NOUN(1 << 20),
    PRONOUN_ADJ(1 << 21),
    PRONOUN_ADV(1 << 22),
    PERFECTIVE(1 << 23),
    POSTPOSITION(1 << 24);

    private final int bitmask;

    GrammaticalFlag(int bitmask) {
        this.bitmask = bitmask;
    }

    public int getBitmask() {
        return bitmask;
    }
}
