/*
 * Gson type token describing a list of string-keyed maps.
 */
package com.selreto.module_ui.radio

import com.google.gson.reflect.TypeToken

class RadioGenreTypeToken: TypeToken<List<Map<String, Any>>>() {
}
