/*
 * Turns the HTML of a movie detail page into a VideoDetailBean, as the map step of the
 * repository's Rx request. Each field is read with a CSS selector inside its own try, so a failed
 * lookup becomes an empty string. Episode names and watch-page URLs are collected in page order,
 * while the episode stream list, share links and postid are taken from the repository, where the
 * WebView step fills them later.
 */
package com.selreto.module_player.videoplayer.api

import android.util.Log
import com.selreto.module_database.module.module.VideoDetailBean
import io.reactivex.rxjava3.functions.Function
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.select.Elements

class RequestDetailFunction(
    private val repository: VideoDetailRepository
) : Function<String, VideoDetailBean> {
    override fun apply(t: String): VideoDetailBean {
        // The body is parsed as a fragment; if parsing throws, the error is only printed.
        lateinit var document: Element
        try {
            document = Jsoup.parseBodyFragment(t)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Most fields below are looked up inside the ".wrap-content" block only.
        val detail = document.select(".wrap-content")
        val title = try {
            detail.select("div.title-wrapper>h1.entry-title").text()
        } catch (e: Exception) {
            ""
        }
        val year = try {
            detail.select("div.title-wrapper>h1.entry-title>span.title-year>a").text()
        } catch (e: Exception) {
            ""
        }
        val vote = try {
            detail.select("div.taq-score>span.score").text()
        } catch (e: Exception) {
            ""
        }
        val voteCount = try {
            detail.select("span.total_votes>span").text()
        } catch (e: Exception) {
            ""
        }
        // The poster src is joined to a fixed site prefix; a missing img gives an empty src and so
        // the prefix alone.
        val coverImage = try {
            "https://ww2.123moviesoknow.com" + detail.select("div.movie_info>div.movie-poster>img")
                .attr("src")
        } catch (e: Exception) {
            ""
        }
        var director = ""
        try {
            // The loop overwrites director on every child, so only the last child's "span>a" text
            // is kept.
            for (element in document.getElementsByAttributeValue(
                "class",
                "more-info"
            ).first()!!.children()
            ) {
                director = element.select("span>a").text()
            }
        } catch (e: Exception) {
        }
        val description = try {
            detail.select("div.halim-entry-box>article>p").text()
        } catch (e: Exception) {
            ""
        }

        val epNameList: MutableList<String> = mutableListOf()
        val watchPageUrlList: MutableList<String> = mutableListOf()
        // This lookup is outside any try: a page without a "halim-list-eps" element makes first()
        // null, the !! throws, and the Rx chain reports the error to onError.
        val seasonBlock: Elements =
            document.getElementsByAttributeValue("class", "halim-list-eps").first()!!.children()
        try {
            for (element in seasonBlock) {
                // Names and URLs are added in pairs, so index n in both lists refers to the same
                // episode.
                val watchPageUrl: String = element.select("li.halim-episode>a").attr("href")
                val ep: String = element.select("li.halim-episode>a>span").text()
                epNameList.add(ep)
                watchPageUrlList.add(watchPageUrl)
            }
        } catch (e: Exception) {
            Log.e("tag_e", e.toString())
        }
        // The score text is stored as voteCount and the vote-count text as voteNumber.
        return VideoDetailBean(
            title = title,
            coverImage = coverImage,
            watchList = watchPageUrlList,
            epList = repository.epList,
            epNameList = epNameList,
            shareLinkList = repository.shareLinkList,
            voteCount = vote,
            voteNumber = voteCount,
            year = year,
            villain = "",
            hero = "",
            type = null,
            director = director,
            description = description,
            postid = repository.postid
        )
    }
}
