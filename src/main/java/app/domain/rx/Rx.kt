package app.domain.rx

import io.reactivex.Single
import ru.valledex.lkkcomu.domain.exceptions.ApiException
import ru.valledex.lkkcomu.model.pojo.`in`.base.Example

/** Fails with the server's error text when it did not report success. */
fun <T : Example> Single<T>.flatMapExampleSuccess(): Single<T> = flatMap {
    if (it.success == true) Single.just(it) else Single.error(ApiException("", it.errText.orEmpty()))
}
