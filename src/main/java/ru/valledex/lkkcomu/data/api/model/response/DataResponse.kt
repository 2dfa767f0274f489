/*
 * A reply wrapper whose payload may be absent, so data is nullable.
 */
package ru.valledex.lkkcomu.data.api.model.response

class DataResponse<T>(val data: T?)
