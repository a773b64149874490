/*
 * Unchecked exception that carries the FrequencyDictionary involved. It sets no message, so
 * getMessage returns null.
 */
package ru.prideren.data.Exceptions;

import app.data.db.FrequencyDictionary;

public class CategoryExistsException extends RuntimeException {

	private final FrequencyDictionary category;

	public CategoryExistsException(FrequencyDictionary category) {
		this.category = category;
	}

	public FrequencyDictionary getCategory() {
		return category;
	}
}
