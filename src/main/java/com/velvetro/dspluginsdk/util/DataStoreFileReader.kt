/*
 * Reads a saved log file back one line at a time, treating each line as a JSON object. One method
 * returns the first line that Gson maps to a DsEventBody. The other collects a DsEvent from every
 * line that wraps its fields in a nameValuePairs object. Both methods swallow read and parse
 * errors and return null or the events gathered so far instead of throwing.
 */
package com.velvetro.dspluginsdk.util

import com.google.gson.Gson
import com.velvetro.dspluginsdk.model.DsEvent
import com.velvetro.dspluginsdk.model.DsEventBody
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import org.json.JSONObject

object DataStoreFileReader {

    /**
     * Returns null if the file is missing or no line maps to DsEventBody.
     */
    fun getCommonInfoFromLogInfo(fileToRead: File):DsEventBody? {
        if (fileToRead.exists()) {
            try {
                val fis = FileInputStream(fileToRead)
                val isr = InputStreamReader(fis)
                val br = BufferedReader(isr)
                // Closing the reader closes the file, on every return and error too.
                br.use {
                    var line = br.readLine()
                    while (line != null){
                        // A line that is not valid JSON throws out of the loop to the outer catch,
                        // so the search stops there and null is returned.
                        val jOb = JSONObject(line)

                        try{
                            // Returns on the first line Gson accepts; only a Gson failure moves on
                            // to the next line.
                            return Gson().fromJson(jOb.toString(), DsEventBody::class.java)

                        }catch (ex: Exception){
                            line=br.readLine()
                            continue
                        }

                    }
                }

            }catch (e: Exception){
            }
        }
        return null
    }

    /**
     * Returns an empty list for a missing file, and never null.
     */
    fun getEventsFromLogFile(fileToRead: File):ArrayList<DsEvent>{

        var mListOfEvents = ArrayList<DsEvent>()

        if (fileToRead.exists()) {

            try {
                val fis = FileInputStream(fileToRead)
                val isr = InputStreamReader(fis)
                val br = BufferedReader(isr)
                // Closing the reader closes the file, on every return and error too.
                br.use {
                    var line = br.readLine()

                    while (line != null){

                        var jOb = JSONObject(line)

                        try{
                            // Lines without a nameValuePairs object, such as a common-info line,
                            // are skipped rather than treated as errors.
                            jOb.getJSONObject("nameValuePairs")
                        }catch (ex: Exception){
                            line=br.readLine()
                            continue
                        }

                        jOb = jOb.getJSONObject("nameValuePairs")

                        // A missing parameters, eventName or eventTime key throws to the outer
                        // catch, ending the read but keeping the events already added.
                        val eventParamsStr = jOb.getString("parameters")
                        val eventName = jOb.getString("eventName")
                        val eventTimestamp = jOb.getString("eventTime")
                        var params: HashMap<String, String> = hashMapOf()

                        // If the parameters string does not parse as a map, the event keeps an
                        // empty map instead of being dropped.
                        try{
                            params = Gson().fromJson(eventParamsStr, HashMap::class.java) as HashMap<String, String>
                        }catch (ex:Exception){
                        }

                        mListOfEvents.add(DsEvent(eventTimestamp, eventName, params))

                        line=br.readLine()
                    }
                }
            }catch (e: Exception){
            }
        }
        return mListOfEvents
    }

}
