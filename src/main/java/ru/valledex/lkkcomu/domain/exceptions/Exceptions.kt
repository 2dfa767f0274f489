/*
 * Errors carrying either a server code and text, or the form field that failed validation.
 */
package ru.valledex.lkkcomu.domain.exceptions

import app.cabinet.client.domain.validation.ValidationField

class ApiException(val code: String, message: String) : Exception(message)

class DataValidationException(val field: ValidationField, message: String) : Exception(message)
