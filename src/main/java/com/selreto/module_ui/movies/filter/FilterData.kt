/*
 * Holds the fixed option lists for the movie filter popup. Each entry pairs the label shown to the
 * user with the value placed in a request. Several lists start with an All entry whose request
 * value is the empty string.
 */
package com.selreto.module_ui.movies.filter

object FilterData
{
    // MovieFilterActivity maps intent type 1 to index 0 and type 2 to index 1, so reordering these
    // entries changes the formality those intents request.
    val type = listOf<FilterValue>(
        FilterValue("Movies","single_movies"),
        FilterValue("Tv Series","tv_series")
    )

    // The activity's default sort, viewcount, matches the Most Viewed entry here.
    val sortBy = listOf<FilterValue>(
        FilterValue("Latest","posttime"),
        FilterValue("Most Viewed","viewcount"),
        FilterValue("Last Update","updatetime")
    )

    // Request values are lowercased and use hyphens for spaces; for example, Hong Kong is sent as
    // hong-kong.
    val country = listOf<FilterValue>(
        FilterValue("All",""),
        FilterValue("Australia", "australia"),
        FilterValue("Canada", "canada"),
        FilterValue("China", "china"),
        FilterValue("Danish", "danish"),
        FilterValue("France", "france"),
        FilterValue("Germany", "germany"),
        FilterValue("Hong Kong", "hong-kong"),
        FilterValue("India", "india"),
        FilterValue("Japan", "japan"),
        FilterValue("Korea", "korea"),
        FilterValue("New Zealand", "new-zealand"),
        FilterValue("Spain", "spain"),
        FilterValue("Spanish", "spanish"),
        FilterValue("UK", "uk"),
        FilterValue("USA", "usa")
    )

    // Years are listed newest first, starting at 2020, which is also the activity's default
    // release.
    val release = listOf<FilterValue>(
        FilterValue("All",""),
        FilterValue("2020", "2020"),
        FilterValue("2019", "2019"),
        FilterValue("2018", "2018"),
        FilterValue("2017", "2017"),
        FilterValue("2016", "2016"),
        FilterValue("2015", "2015"),
        FilterValue("2014", "2014"),
        FilterValue("2013", "2013"),
        FilterValue("2012", "2012"),
        FilterValue("2011", "2011"),
        FilterValue("2010", "2010"),
        FilterValue("2009", "2009"),
        FilterValue("2008", "2008"),
        FilterValue("2007", "2007"),
        FilterValue("2006", "2006"),
        FilterValue("2005", "2005"),
        FilterValue("2004", "2004"),
        FilterValue("2003", "2003"),
        FilterValue("2002", "2002"),
        FilterValue("2001", "2001"),
        FilterValue("1999", "1999"),
        FilterValue("1998", "1998")
    )

    // Genres are sent as numeric strings rather than names, so a request value cannot be derived
    // from its label.
    val genres = listOf<FilterValue>(
        FilterValue("All",""),
        FilterValue("Action", "69"),
        FilterValue("Adventure", "24"),
        FilterValue("Animation", "50"),
        FilterValue("Anime", "1"),
        FilterValue("Biography", "83"),
        FilterValue("Chinese Drama", "5702"),
        FilterValue("Comedy", "5"),
        FilterValue("Costume", "2949"),
        FilterValue("Crime", "20"),
        FilterValue("Documentary", "2"),
        FilterValue("Drama", "6"),
        FilterValue("Family", "11"),
        FilterValue("Fantasy", "75"),
        FilterValue("History", "45"),
        FilterValue("Horror", "17"),
        FilterValue("Kungfu", "11217"),
        FilterValue("Musical", "41"),
        FilterValue("Mystery", "28"),
        FilterValue("Mythological", "4669"),
        FilterValue("Psychological", "14037"),
        FilterValue("Romance", "7"),
        FilterValue("Sci-Fi", "18"),
        FilterValue("Sitcom", "450"),
        FilterValue("Sport", "13"),
        FilterValue("Thriller", "21"),
        FilterValue("Tv Show", "97"),
        FilterValue("War", "29"),
        FilterValue("Western", "11547"),
        FilterValue("Xmas", "880")
    )
}
