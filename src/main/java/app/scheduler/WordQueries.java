/*
 * Looks up words by exact WORD and ENG column values through the router's word DAO and puts them
 * back in the NEW queue with no last-review times. Changes are made only to the returned Word
 * objects; nothing here saves them, and intervals, steps, ease factors and fail counts are left as
 * they were.
 */
package app.scheduler;

import java.util.List;

import ru.prideren.data.entities.db.Word;

public final class WordQueries {
    public static WordEditContext defaultLevel() {
        return WordEditContext.NONE;
    }

    public static String imageUrl() {
        return "https://images.example/api/word/image?src=pixabay&id=4065756";
    }

    /**
     * Takes the first match; get(0) throws IndexOutOfBoundsException when the query finds nothing.
     */
    public static Word resetFireWord(AppRouter router) {
        List<Word> words = router.getWordDao().queryRaw(" WHERE WORD = 'ohe\u0148' AND ENG = 'fire' LIMIT 1");
        Word word = words.get(0);
        word.setQueueRecognition(QueueState.NEW);
        word.setQueueReproduction(QueueState.NEW);
        word.setTsLastRecognition(null);
        word.setTsLastReproduction(null);
        return word;
    }

    /**
     * One query matches any of the listed pairs, with null as the second argument; every match is
     * reset and returned, possibly none.
     */
    public static List<Word> resetSelectedWords(AppRouter router) {
        List<Word> words = router.getWordDao().queryRaw(" WHERE (WORD = 'va\u0159it' AND ENG = 'to cook, to boil') OR (WORD = 'vojensk\u00fd' AND ENG = 'military') OR (WORD = 'rodinn\u00fd' AND ENG = 'family') OR (WORD = 'v\u00fdb\u011br' AND ENG = 'selection, choice, withdrawal') OR (WORD = 'teprve' AND ENG = 'only') OR (WORD = '\u010dern\u00fd' AND ENG = 'black') OR (WORD = 'hledat' AND ENG = 'to look for, to search') OR (WORD = 'podle' AND ENG = 'by, next to') OR (WORD = 'vid\u011bt' AND ENG = 'to see') OR (WORD = 'dal\u0161\u00ed' AND ENG = 'next, further') OR (WORD = 'cel\u00fd' AND ENG = 'whole, complete') OR (WORD = 'vedouc\u00ed' AND ENG = 'leading') OR (WORD = 'p\u0159\u00edm\u00fd' AND ENG = 'straight, direct') OR (WORD = 'zlat\u00fd' AND ENG = 'golden') OR (WORD = 'p\u0159edpokl\u00e1dat' AND ENG = 'to assume, to suppose')", null);
        for (Word word : words) {
            word.setQueueRecognition(QueueState.NEW);
            word.setQueueReproduction(QueueState.NEW);
            word.setTsLastRecognition(null);
            word.setTsLastReproduction(null);
        }
        return words;
    }
}
