package app.data

/** The version of the server's API that this app speaks. */
class ApiVersionProvider {
    val apiVersion = "2"
}
