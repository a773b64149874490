/*
 * Connects the three import spinners for word, transcription and translation to adapters over the
 * same field-to-example map, and records each selected field name for buildImportConfig to pass to
 * an ApkgWordMapper. Calls must run in order: bindViews to capture the context and spinners,
 * setupSpinners to attach adapters and listeners, then buildImportConfig once selections have been
 * made.
 */
package app.importing;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import app.ui.ViewUtils;

import java.util.Map;

import app.resources.IdResources;
import app.resources.StringResources;

import ru.prideren.data.importing.ApkgWordMapper;

public class ImportFieldsBinder {
    private Context context;
    private Spinner wordSpinner, transcriptionSpinner, translationSpinner;

    /**
     * Each holds the field name last reported by its spinner and stays null until that spinner
     * reports a selection; transcriptionField is also null when the leave-empty row is picked.
     */
    private String wordField;
    private String transcriptionField;
    private String translationField;

    /**
     * The listener is set before the adapter so it is already in place when the spinner reports
     * its first selection; the dropdown is offset by ViewUtils.dpToPx(6.0f).
     */
    private void setupSpinner(Spinner spinner, FieldMappingAdapter adapter, AdapterView.OnItemSelectedListener onItemSelectedListener) {
        spinner.setDropDownVerticalOffset(ViewUtils.dpToPx(6.0f));
        spinner.setOnItemSelectedListener(onItemSelectedListener);
        spinner.setAdapter(adapter);
    }

    public void bindViews(View view) {
        context = view.getContext();

        wordSpinner = view.findViewById(IdResources.import_word_field_word);
        transcriptionSpinner = view.findViewById(IdResources.import_word_field_transcription);
        translationSpinner = view.findViewById(IdResources.import_word_field_translation);
    }

    public ApkgWordMapper buildImportConfig() {
        // Reads the fields as they stand now, so calling before the spinners report selections
        // passes nulls.
        return new ApkgWordMapper(wordField, transcriptionField, translationField);
    }

    public void setupSpinners(Map<String, String> fieldExamples) {
        FieldMappingAdapter wordAdapter = new FieldMappingAdapter(context, fieldExamples,
                StringResources.edit_word_label_word, false);
        setupSpinner(wordSpinner, wordAdapter, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                wordField = wordAdapter.getKey(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // true adds the leave-empty row, making transcription the only optional mapping.
        FieldMappingAdapter transcriptionAdapter = new FieldMappingAdapter(context, fieldExamples,
                StringResources.edit_word_label_transcription, true);
        setupSpinner(transcriptionSpinner, transcriptionAdapter, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                transcriptionField = transcriptionAdapter.getKey(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        FieldMappingAdapter translationAdapter = new FieldMappingAdapter(context, fieldExamples,
                StringResources.edit_word_label_translation, false);
        setupSpinner(translationSpinner, translationAdapter, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                translationField = translationAdapter.getKey(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
}
