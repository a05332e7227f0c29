// Stand-in for librestreaming's me.lake.librestreaming.ws.StreamAVOption: recording/streaming
// settings (the app keeps the defaults).
package me.lake.librestreaming.ws;

public class StreamAVOption {
}
