/*
 * Indication reply types; only the Mes one carries Example's rows and error fields.
 */
package ru.valledex.lkkcomu.model.pojo.`in`.indications

import ru.valledex.lkkcomu.model.pojo.`in`.base.Example

class MesIndicationsExample : Example()
class MoeIndicationsExample
