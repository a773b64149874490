package importer;

import java.util.List;

import app.data.db.FrequencyDictionary;

/**
 * What an importer read: the category the words came as (its title is offered for a new
 * category) and the words with their pictures and recordings.
 */
public class ImportedData {

    public final FrequencyDictionary category;
    public final List<EditWordAdapter> words;

    public ImportedData(FrequencyDictionary category, List<EditWordAdapter> words) {
        this.category = category;
        this.words = words;
    }
}
