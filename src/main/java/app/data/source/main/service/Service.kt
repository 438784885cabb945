/*
 * An empty class with no members; Api, Screen and Repository each hold one.
 */
package app.data.source.main.service

class Service
