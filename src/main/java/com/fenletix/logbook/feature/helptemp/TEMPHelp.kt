package com.fenletix.logbook.feature.help
class HelpConcern
